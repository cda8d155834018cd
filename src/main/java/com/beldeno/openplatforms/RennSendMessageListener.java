/*
 * Shows a short toast on the given activity for each Renren share outcome: one for success, and
 * one for failure that adds the error's message.
 */
package com.beldeno.openplatforms;

import android.app.Activity;
import android.widget.Toast;

import com.garreno.sharecomponent.RennShareComponent;
import com.garreno.sharecomponent.ShareMessageError;

/**
 * Tells the user how a Renren share ended.
 */
public class RennSendMessageListener implements RennShareComponent.SendMessageListener {
	/**
	 * Context for both toasts, kept for the listener's whole life.
	 */
	private final Activity activity;

	public RennSendMessageListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendMessageSuccess(String messageKey) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSendMessageFailed(String messageKey, ShareMessageError error) {
		// The error must be non-null, since its message is appended to the failure text;
		// messageKey is not used by either callback.
		Toast.makeText(activity, "分享失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
