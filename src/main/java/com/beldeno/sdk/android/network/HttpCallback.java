package com.beldeno.sdk.android.network;

/**
 * Receives the outcome of one request on the main thread: a ModelResult (or null).
 */
public interface HttpCallback {
	void onResult(Object object);
}
