package com.beldeno.openplatforms;

import com.tencent.tauth.IUiListener;

/**
 * QQ result listener that ignores the result; subclasses override what they need.
 */
public class TencentUIListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
	}
}
