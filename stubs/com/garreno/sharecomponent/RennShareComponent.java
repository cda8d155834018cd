/*
 * Stand-in for the Renren share component (not served by any registry). A message goes through
 * the project's RennSendMessage, which checks it and hands it to the Renren app and reports
 * failures. The Renren app's answer is not awaited: once the hand-over succeeded, completion is
 * reported, posted to the main looper.
 */
package com.garreno.sharecomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garreno.sharecomponent.message.RennMessage;

public class RennShareComponent {
	private final Context context;
	private String appId, apiKey;
	private SendMessageListener listener;

	private RennShareComponent(Context context) {
		this.context = context;
	}

	public static RennShareComponent getInstance(Context context) {
		return new RennShareComponent(context);
	}

	public void init(String appId, String apiKey, String secretKey) {
		this.appId = appId;
		this.apiKey = apiKey;
	}

	public void setSendMessageListener(SendMessageListener listener) {
		this.listener = listener;
	}

	public void sendMessage(RennMessage message, MessageTarget target) {
		RennSendMessage send = new RennSendMessage(context).setAppId(appId).setApiKey(apiKey)
				.setMessage(message).setMessageType(target).setSendMessageListener(listener);
		if (target == MessageTarget.TO_RENREN) {
			send.sendMessageToRenn();
		} else {
			send.sendMessageToTalk();
		}
		final String key = message.getMessageKey();
		if (RennSendMessage.messageMap.remove(key) != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSendMessageSuccess(key);
				}
			});
		}
	}

	public interface SendMessageListener {
		void onSendMessageSuccess(String messageKey);

		void onSendMessageFailed(String messageKey, ShareMessageError error);
	}
}
