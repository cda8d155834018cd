/*
 * Stand-in for the Renren share component's image with text message (not served by any registry).
 */
package com.garreno.sharecomponent.message;

public class RennImgTextMessage extends RennMessage {
}
