/*
 * Stand-in for the Renren share component's message base (not served by any registry). Each
 * message gets its own key. The kinds are siblings: RennSendMessage tells them apart by type.
 */
package com.garreno.sharecomponent.message;

import android.graphics.Bitmap;

import java.util.UUID;

public abstract class RennMessage {
	private String messageKey = UUID.randomUUID().toString();
	private String title, url, description;
	private Bitmap thumbData;

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Bitmap getThumbData() {
		return thumbData;
	}

	public void setThumbData(Bitmap thumbData) {
		this.thumbData = thumbData;
	}
}
