/*
 * Turns each dish name into a plain padded text cell for a grid.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.sdk.android.model.DishName;

public class DishGridViewAdapter extends ListViewAdapter<DishName>{
	public DishGridViewAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is ignored.
		TextView v = new TextView(context);
		v.setText(items.get(position).getName());
		v.setTextColor(context.getResources().getColor(
				R.color.dish_grid_item_text_color));
		// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without further
		// scaling.
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimensionPixelSize(R.dimen.dish_grid_item_text_size));
		v.setPadding(10, 10, 10, 10);
		return v;
	}

}
