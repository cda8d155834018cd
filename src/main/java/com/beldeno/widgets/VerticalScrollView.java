/*
 * A ScrollView that takes touch events from its children only for vertical drags that a
 * ScrollInterceptor allows. Each intercepted event goes to a gesture detector, whose onScroll
 * judges the drag direction and asks the interceptor. Interception happens only when both
 * ScrollView's own check and the detector agree. setInterceptor must be called before any vertical
 * drag, because onScroll uses the interceptor without a null check.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.beldeno.listeners.ScrollInterceptor;

public class VerticalScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    private ScrollInterceptor interceptor;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector runs before super on every event, so it also sees the down event that
        // onScroll later receives as e1.
        boolean ret = mGestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && ret;
    }
    
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float xdiff = e2.getX() - e1.getX();
            float ydiff = e2.getY() - e1.getY();
            // For a drag from (0,0) to (10,40), ydiff 40 is greater than xdiff 10, so the drag
            // counts as vertical; horizontal drags return false.
            boolean isY = Math.abs(ydiff) > Math.abs(xdiff);
            boolean ret = false;
            if(isY) {
                // Intercept when the pager is not at its top, or when the finger moves down (ydiff
                // > 0) and the children are already at their top.
                ret = !interceptor.pagerHasScrolledToTop(e2) 
                    || (ydiff > 0 && interceptor.childrenHasScrolledToTop(e2));
            }
            return ret;
        }
    }

	public ScrollInterceptor getInterceptor() {
		return interceptor;
	}

	public void setInterceptor(ScrollInterceptor interceptor) {
		this.interceptor = interceptor;
	}
}
