/*
 * Asks, for each touch event, whether the child content or the pager has reached the top.
 */
package com.beldeno.listeners;

import android.view.MotionEvent;

/**
 * Viewpager滚动事件拦截器
 */
public interface ScrollInterceptor {
	
    public boolean childrenHasScrolledToTop(MotionEvent event);
    public boolean pagerHasScrolledToTop(MotionEvent event);

}
