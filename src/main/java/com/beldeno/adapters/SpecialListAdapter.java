/*
 * Binds each SpecialGroup to one list row that has a top slot, a right slot and a left slot. A tap
 * on a filled slot opens SpecialDetailWebPageActivity for that item's url. Row views are looked up
 * once, kept in a ViewHolder stored as the row's tag, and reused when the list recycles the row.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.special.SpecialDetailWebPageActivity;
import com.beldeno.beans.SpecialGroup;
import com.beldeno.widgets.AsyncImageView;

public class SpecialListAdapter extends ListViewAdapter<SpecialGroup> {

	public SpecialListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// With no recycled row, the layout is inflated and each child view is found once and
		// cached in the holder. A recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.special_item_group, null);

			holder.image = (AsyncImageView) convertView
					.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.bContainer = (LinearLayout) convertView
					.findViewById(R.id.bottom_container);
			holder.rContainer = (LinearLayout) convertView
					.findViewById(R.id.right_container);
			holder.tContainer = (LinearLayout) convertView
					.findViewById(R.id.top_container);
			holder.lContainer = (LinearLayout) convertView
					.findViewById(R.id.left_container);
			holder.lImage = (AsyncImageView) convertView
					.findViewById(R.id.left_image);
			holder.lName = (TextView) convertView.findViewById(R.id.left_title);
			holder.rImage = (AsyncImageView) convertView
					.findViewById(R.id.right_image);
			holder.rName = (TextView) convertView
					.findViewById(R.id.right_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The group is taken by list position. It is declared final so the click listeners below
		// can capture it.
		final SpecialGroup group = items.get(position);

		if (group.getTop() != null) {
			// The placeholder resource is set before the image url, on each bind, because a
			// recycled AsyncImageView still holds the previous row's settings.
			holder.image.setDefaultResId(R.drawable.loading_large);
			holder.image.setImageUrl(group.getTop().getImage_url());
			holder.name.setText(group.getTop().getTitle());
			// The listener is replaced on every bind, so a tap on a recycled row opens the url of
			// the group shown now.
			holder.tContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToSpecialDetail(group.getTop().getUrl());
				}
			});
		}

		// right
		if (group.getRight() != null) {
			holder.rImage.setDefaultResId(R.drawable.loading_large);
			holder.rImage.setImageUrl(group.getRight().getImage_url());
			holder.rName.setText(group.getRight().getTitle());
			// The right container is made visible again here because an earlier bind of this
			// recycled row may have hidden it.
			holder.rContainer.setVisibility(View.VISIBLE);
			holder.rContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToSpecialDetail(group.getRight().getUrl());
				}
			});
		} else {
			// INVISIBLE hides the right item but keeps its space in the layout.
			holder.rContainer.setVisibility(View.INVISIBLE);
		}

		// left
		if (group.getLeft() != null) {
			holder.lImage.setDefaultResId(R.drawable.loading_large);
			holder.lImage.setImageUrl(group.getLeft().getImage_url());
			holder.lName.setText(group.getLeft().getTitle());
			// Left data makes the bottom container visible, not the left container itself. The tap
			// listener still goes on the left container.
			holder.bContainer.setVisibility(View.VISIBLE);
			holder.lContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToSpecialDetail(group.getLeft().getUrl());
				}
			});
		} else {
			// GONE removes the bottom container from the layout entirely, taking its space with
			// it.
			holder.bContainer.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Starts the detail web page from the adapter's context, passing the url under the extra key
	 * "url".
	 */
	private void goToSpecialDetail(String url) {
		Intent i = new Intent(context, SpecialDetailWebPageActivity.class);
		i.putExtra("url", url);
		context.startActivity(i);
	}

	/**
	 * Holds the cached views. The b, r, t and l prefixes match the bottom, right, top and left ids
	 * looked up in getView.
	 */
	class ViewHolder {
		public AsyncImageView image;
		public TextView name;
		public LinearLayout bContainer;
		public LinearLayout rContainer;
		public LinearLayout tContainer;
		public LinearLayout lContainer;
		public AsyncImageView lImage;
		public TextView lName;
		public AsyncImageView rImage;
		public TextView rName;
	}

}
