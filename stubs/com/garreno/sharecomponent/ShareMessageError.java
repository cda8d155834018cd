/*
 * Stand-in for the Renren share component's error (not served by any registry): a code of
 * MessageCode and its text.
 */
package com.garreno.sharecomponent;

public class ShareMessageError {
	private final int code;
	private final String message;

	public ShareMessageError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
