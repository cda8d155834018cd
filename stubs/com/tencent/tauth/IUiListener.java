/*
 * Stand-in for the QQ open-platform SDK's result listener (not served by any registry).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);
}
