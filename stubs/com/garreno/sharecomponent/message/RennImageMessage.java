/*
 * Stand-in for the Renren share component's image message (not served by any registry).
 */
package com.garreno.sharecomponent.message;

public class RennImageMessage extends RennMessage {
	private String imageUrl, imageLocalPath;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLocalPath() {
		return imageLocalPath;
	}
}
