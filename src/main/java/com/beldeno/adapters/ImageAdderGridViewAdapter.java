/*
 * Supplies views that callers have already built, returning the stored view for each position
 * unchanged instead of inflating a layout.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ImageAdderGridViewAdapter extends ListViewAdapter<View> {

	public ImageAdderGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return items.get(position);
	}
}
