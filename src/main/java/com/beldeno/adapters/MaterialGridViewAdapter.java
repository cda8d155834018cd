/*
 * Shows materials as grid cells with a round thumbnail and a name. When checkable is on, a tap
 * toggles the cell's check indicator. Every tap reports the position and the checked flag to the
 * listener, if one is set.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

public class MaterialGridViewAdapter extends ListViewAdapter<Material> {

	private boolean checkable = false;
	private OnCheckableListItemClickListener onItemClickListener;
	
	public MaterialGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		
		// A new cell is inflated on each call, so no indicator state carries over from a recycled
		// view.
		view = LayoutInflater.from(context).inflate(R.layout.discover_item_meterial, null);
		holder.image = (AsyncImageView) view.findViewById(R.id.image);
		holder.indicator = (ImageView) view.findViewById(R.id.checked_indicator);
		holder.meterial = (TextView) view.findViewById(R.id.meterial);
		
		final Material m = items.get(position);
		
		holder.image.setDefaultResId(R.drawable.ic_menu_photo_default);
		holder.image.setRound(true);
		// A material without an image passes an empty URL instead of null.
		holder.image.setImageUrl(m.getImage() == null ? StringUtil.EMPTY : m.getImage().getThumb_url());
		holder.meterial.setText(m.getName());
		
		view.setOnClickListener(new OnClickListener() {
			
			// Checked state lives only in this listener, one per built cell. It is not stored in
			// the Material, so it starts false again whenever the cell is rebuilt.
			private boolean checked = false;
			
			@Override
			public void onClick(View v) {
				if (checkable == true) {
					if (checked == true) {
						checked = false;
						holder.indicator.setVisibility(View.GONE);
					} else {
						checked = true;
						holder.indicator.setVisibility(View.VISIBLE);
					}
				}
				
				// While checkable is off, taps leave the flag unchanged, so a cell never toggled
				// reports false.
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(position, checked);
			}
		});
		
		return view;
	}
	
	class ViewHolder {
		public AsyncImageView image;
		public ImageView indicator;
		public TextView meterial;
	}

	public boolean isCheckable() {
		return checkable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public OnCheckableListItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnCheckableListItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
