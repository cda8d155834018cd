package com.beldeno.adapters.helper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * One row of a QuickAdapter: keeps the row's views by id so a reused row needs no lookups.
 */
public class BaseAdapterHelper {
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	private BaseAdapterHelper(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
		}
		return (BaseAdapterHelper) convertView.getTag();
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public void setText(int viewId, String value) {
		TextView view = getView(viewId);
		view.setText(value);
	}

	public void setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}
}
