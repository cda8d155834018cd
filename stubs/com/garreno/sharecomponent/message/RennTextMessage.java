/*
 * Stand-in for the Renren share component's text message (not served by any registry).
 */
package com.garreno.sharecomponent.message;

public class RennTextMessage extends RennMessage {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
