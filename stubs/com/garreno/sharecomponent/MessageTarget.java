/*
 * Stand-in for the Renren share component's message target (not served by any registry): the
 * news feed or a chat.
 */
package com.garreno.sharecomponent;

public enum MessageTarget {
	TO_RENREN, TO_TALK
}
