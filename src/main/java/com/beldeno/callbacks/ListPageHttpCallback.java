/*
 * Routes a network result to onSucceed or onFail like DefaultHttpCallback, but does not touch a
 * progress dialog. It ends the pull-to-refresh indicator of an optional list instead.
 */
package com.beldeno.callbacks;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.beldeno.sdk.android.model.ErrorMessage;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;

public abstract class ListPageHttpCallback implements HttpCallback {

	private Context context;
	private PullToRefreshAdapterViewBase list;

	/**
	 * Without a list, no refresh indicator is ended.
	 */
	public ListPageHttpCallback(Context context) {
		this.context = context;
	}

	public ListPageHttpCallback(Context context, PullToRefreshAdapterViewBase list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void onResult(Object object) {
		if (object != null) {
			ModelResult result = (ModelResult) object;

			if (result != null) {
				if (result.isSuccess()) {
					onSucceed(result);
				} else {
					onFail(result);
				}
			}
		}

		// This runs after every result, including null and failed ones, so the refresh indicator
		// always stops.
		if (list != null) {
			list.onRefreshComplete();
		}
	}

	/**
	 * By default, shows the server's error message as a toast, and nothing when the result carries
	 * no error.
	 */
	public void onFail(ModelResult result) {
		ErrorMessage err = result.getError();
		if (err != null) {
			Util.showToast(context, err.getMessage());
		}
	}

	public abstract void onSucceed(ModelResult result);

}
