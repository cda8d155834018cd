/*
 * Stand-in for the Renren share component's video message (not served by any registry).
 */
package com.garreno.sharecomponent.message;

public class RennVideoMessage extends RennMessage {
}
