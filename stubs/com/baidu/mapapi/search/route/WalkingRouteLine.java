/*
 * Stand-in for the Baidu map SDK's route search result (not served by any registry).
 */
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
}
