/*
 * Stand-in for the Renren share component's voice message (not served by any registry).
 */
package com.garreno.sharecomponent.message;

public class RennVoiceMessage extends RennMessage {
}
