/*
 * Binds dish entries into grid cells: each call builds a fresh cell and fills in the image, name
 * and title. It then adjusts the horizontal padding by column and sets a tap that opens a detail
 * screen chosen by the dish type.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.home.NearbyDishDetailActivity;
import com.beldeno.sdk.android.model.HomeLocalDish;
import com.beldeno.widgets.AsyncImageView;

public class HomeGridViewAdapter extends ListViewAdapter<HomeLocalDish> {

	public HomeGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// A new cell is inflated on every call and the view passed in is ignored, so the padding
		// read below is always the layout's own and the column adjustments never stack.
		view = LayoutInflater.from(context).inflate(R.layout.home_your_like_item, null);
		
		holder.container = (FrameLayout) view;
		holder.image = (AsyncImageView) view.findViewById(R.id.image);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.description = (TextView) view.findViewById(R.id.description);
		
		final HomeLocalDish m = items.get(position);
		
		holder.image.setDefaultResId(R.drawable.loading_large);
		holder.image.setImageUrl(m.getImage_url());
		holder.name.setText(m.getName());
		holder.description.setText(m.getTitle());
		
		//根据所在列调整左右内边距
		if (position % 3 == 2) {
			holder.container.setPadding(
					holder.container.getPaddingRight(),
					holder.container.getPaddingTop(),
					holder.container.getPaddingLeft(), //left和right正好相反
					holder.container.getPaddingBottom());
		}
		// In the middle column both sides become left minus right: with left 12 and right 4, each
		// side becomes 8.
		if (position % 3 == 1) {
			int delta = holder.container.getPaddingLeft() - holder.container.getPaddingRight();
			holder.container.setPadding(
					delta,
					holder.container.getPaddingTop(),
					delta,
					holder.container.getPaddingBottom());
		}
		
		holder.container.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Type 1 opens the dish detail screen and type 2 the nearby dish detail screen.
				// Any other type leaves intent null, so the tap does nothing.
				if (m.getType() == 1)
					intent = new Intent(context, DishDetailActivity.class);
				else if (m.getType() == 2)
					intent = new Intent(context, NearbyDishDetailActivity.class);
				
				if (intent == null)
					return;
				
				intent.putExtra("foodId", m.getId());
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	class ViewHolder {
		public FrameLayout container;
		public AsyncImageView image;
		public TextView name;
		public TextView description;
	}
}
