/*
 * Routes a network result to onSucceed or onFail and closes the shared progress dialog through
 * ProgressDlg.close().
 */
package com.beldeno.callbacks;

import android.content.Context;

import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.model.ErrorMessage;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;

public abstract class DefaultHttpCallback implements HttpCallback {

	private Context context;
	/**
	 * When false, the dialog stays open after success so the caller can close it later. Failure
	 * and null results still close it.
	 */
	private boolean autoCancelPromptWhenSucceed =true;

	public DefaultHttpCallback(Context context) {
		this.context = context;
	}
	public DefaultHttpCallback(Context context, boolean autoCancelPromptWhenSucceed) {
		this.context = context;
		this.autoCancelPromptWhenSucceed = autoCancelPromptWhenSucceed;
	}

	@Override
	public void onResult(Object object) {
		if (object != null) {
			ModelResult result = (ModelResult) object;

			if (result != null) {
				if (result.isSuccess()) {
					// onSucceed runs before the dialog is closed.
					onSucceed(result);
					if(autoCancelPromptWhenSucceed){
					ProgressDlg.close();
					}
				} else {
					onFail(result);
					ProgressDlg.close();
				}
			}
		} else {
			ProgressDlg.close();
		}
	}

	/**
	 * By default, shows the server's error message as a toast. It shows nothing when the result
	 * carries no error. Subclasses may override it.
	 */
	public void onFail(ModelResult result) {
		ErrorMessage err = result.getError();
		if (err != null) {
			Util.showToast(context, err.getMessage());
		}
	}

	public abstract void onSucceed(ModelResult result);

}
