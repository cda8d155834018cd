/*
 * Stand-in for the Weibo SDK's authorisation listener (not served by any registry).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);
}
