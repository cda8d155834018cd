/*
 * Stand-in for the Baidu map SDK's place search (not served by any registry). The app registers a
 * listener but starts no search, so no search is offered and the listener is never called.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
	}

	/** Nothing to release: no search is started and the listener is not kept. */
	public void destroy() {
	}
}
