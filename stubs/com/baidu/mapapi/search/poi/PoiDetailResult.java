/*
 * Stand-in for the Baidu map SDK's place detail result (not served by any registry).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
