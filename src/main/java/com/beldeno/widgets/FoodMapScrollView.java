package com.beldeno.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves touches starting on its inner view (the zoomable map) to that view,
 * so dragging the map pans it instead of scrolling the page.
 */
public class FoodMapScrollView extends ScrollView {
	private View innerView;
	private final Rect rect = new Rect();

	public FoodMapScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInnerView(View innerView) {
		this.innerView = innerView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (innerView != null && innerView.getGlobalVisibleRect(rect)
				&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
