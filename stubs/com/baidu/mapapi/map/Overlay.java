/*
 * Stand-in for the Baidu map SDK's overlay on a map (not served by any registry).
 */
package com.baidu.mapapi.map;

public class Overlay {
}
