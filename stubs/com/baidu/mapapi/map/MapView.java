/*
 * Stand-in for the Baidu map SDK's map view (not served by any registry). It draws no map: it
 * holds one BaiduMap and passes taps and long presses, as offsets from its centre, to it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	private final GestureDetector gestures;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return map.performClick(e.getX() - getWidth() / 2f, e.getY() - getHeight() / 2f);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				map.performLongClick(e.getX() - getWidth() / 2f, e.getY() - getHeight() / 2f);
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
