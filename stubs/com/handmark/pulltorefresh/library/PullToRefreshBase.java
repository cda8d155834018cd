/*
 * Stand-in for the pull-to-refresh library's base view (not served by any registry): a vertical
 * LinearLayout of a header line, the wrapped view and a footer line. Dragging down from a wrapped
 * view already at its start, or up from one already at its end, as the mode allows, refreshes,
 * and so does setRefreshing() (from the start, whatever the mode). A refresh shows the header or
 * footer and calls the listener; onRefreshComplete() hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final TextView header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing, downAtStart, downAtEnd;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// the wrapped view takes the XML attributes (columns, dividers, padding), not the id
		setPadding(0, 0, 0, 0);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(VISIBLE);
		header = label(context, "正在刷新...");
		footer = label(context, "正在加载...");
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setVisibility(GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public void setRefreshing() {
		refresh(true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			downAtStart = isReadyForPullStart();
			downAtEnd = isReadyForPullEnd();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
			float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
			if (pulled > 60 && downAtStart && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
				refresh(true);
			} else if (pulled < -60 && downAtEnd && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
				refresh(false);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void refresh(boolean fromStart) {
		if (onRefreshListener == null && onRefreshListener2 == null) {
			return;
		}
		refreshing = true;
		(fromStart ? header : footer).setVisibility(VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (fromStart) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
