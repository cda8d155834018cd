/*
 * Renders child rows of an expandable material list with a check mark and keeps the chosen
 * materials in selectedMaterials. A row shows as checked when a selected material has the same id,
 * so selection holds even when rows are rebuilt from other Material instances. Tapping a row
 * toggles its flag, its indicator and its membership in the list, then notifies the listener if
 * one is set.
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
import com.beldeno.widgets.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class MaterialCheckableAdapter extends MeterialExpandableAdapter {

	private OnCheckableListItemClickListener onItemClickListener;
	private List<Material> selectedMaterials = new ArrayList<Material>();
	
	public MaterialCheckableAdapter(Context context) {
		super(context);
	}

	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup container) {
		final ViewHolder holder = new ViewHolder();
		// Each call inflates a new row, so the indicator starts from the layout's state and is
		// only turned on below.
		view = LayoutInflater.from(mContext).inflate(R.layout.discover_item_meterial_child, null);
		holder.image = (AsyncImageView) view.findViewById(R.id.image);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.indicator = (ImageView) view.findViewById(R.id.checked_indicator);
		
		if (displayImage == true) 
			holder.image.setVisibility(View.VISIBLE);
		else 
			holder.image.setVisibility(View.GONE);
		
		final Material m = (Material) getChild(groupPosition, childPosition);
		
		// Marks the material checked when its id is among the selected ones; with ids 3 and 7
		// selected, the row for id 7 shows its indicator.
		for (Material mm : selectedMaterials)
			if (mm.getId() == m.getId()) {
				m.setChecked(true);
				holder.indicator.setVisibility(View.VISIBLE);
				break;
			}
		
		holder.content.setText(m.getDescription());
		holder.title.setText(m.getName());
		holder.image.setDefaultResId(R.drawable.ic_menu_photo_default);
		holder.image.setRound(true);
		holder.image.setImageUrl(m.getImage() == null ? null : m.getImage().getThumb_url());
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m.isChecked()) {
					m.setChecked(false);
					holder.indicator.setVisibility(View.GONE);
					// Removal matches by id, as the check above does.
					for (Material mm : selectedMaterials)
						if (mm.getId() == m.getId()) {
							// The break right after removing is needed, because continuing the
							// for-each over the list just changed would throw
							// ConcurrentModificationException.
							selectedMaterials.remove(mm);
							break;
						}
				} else {
					m.setChecked(true);
					holder.indicator.setVisibility(View.VISIBLE);
					selectedMaterials.add(m);
				}
				
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(0, !m.isChecked());
			}
		});
		
		return view;
    }
	
	/**
	 * Returns the list itself, so changes made by the caller change which rows show as checked.
	 */
	public List<Material> getSelectedMaterials() {
		return selectedMaterials;
	}

	public void setOnItemClickListener(
			OnCheckableListItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
