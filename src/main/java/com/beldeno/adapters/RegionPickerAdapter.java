/*
 * Shows a list of strings as single text rows, painting the selected row in one colour and the
 * rest in another, and reports taps to an optional listener.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;

public class RegionPickerAdapter extends ListViewAdapter<String> {
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private int selectedColor;
	private int normalColor;
	/**
	 * Starts at 0, so the first row is highlighted until another position is chosen.
	 */
	private int selectedPosition;
	private OnItemClickListener mOnItemClickListener;

	public RegionPickerAdapter(Context context, int selectedColorId, int normalColorId) {
		super(context);

		// Colours are resolved once here from resource ids, so getView only applies the stored
		// values.
		selectedColor = context.getResources().getColor(selectedColorId);
		normalColor = context.getResources().getColor(normalColorId);
	}

	public void setSelectedPosition(int pos) {
		// Positions at or past the end are ignored and leave the highlight where it was.
		if (items != null && pos < items.size()) {
			selectedPosition = pos;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(
					R.layout.main_item_filter, parent, false);
		} else {
			view = (TextView) convertView;
		}

		view.setText(items.get(position));

		if (selectedPosition == position) {
			view.setBackgroundColor(selectedColor);
		} else {
			view.setBackgroundColor(normalColor);
		}
		// 设置单个表格项的点击监听
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Records the tapped position without requesting a redraw, then forwards the view
				// and position.
				selectedPosition = position;
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClick(view, selectedPosition);
			}
		});
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
