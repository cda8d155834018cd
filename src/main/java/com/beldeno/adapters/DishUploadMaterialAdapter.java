/*
 * Shows material groups, each row titled by its type and holding a checkable grid of that group's
 * materials. Checks in every row's grid feed one shared selection list, which getSelectedMaterials
 * hands out.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.widget.GridView;

import com.beldeno.R;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.model.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item is a whole group of materials, not a single material.
 */
public class DishUploadMaterialAdapter extends QuickAdapter<List<Material>>{

	/**
	 * One list shared by all rows, so selections from different groups add up.
	 */
	private List<Material> selected = new ArrayList<>();
	
	public DishUploadMaterialAdapter(Context context) {
		super(context, R.layout.dish_upload_item_meterial);
	}
	@Override
	protected void convert(BaseAdapterHelper helper, final List<Material> r) {
		// The title comes from the first material, so each group must be non-empty.
		helper.setText(R.id.title, r.get(0).getType2());
		// A new inner adapter is made on every bind.
		MaterialGridViewAdapter adapter = new MaterialGridViewAdapter(context);
		adapter.setCheckable(true);
		adapter.setItems(r);
		adapter.setOnItemClickListener(new OnCheckableListItemClickListener() {

			@Override
			public void onItemClick(int position, boolean isChecked) {
				Material m = r.get(position);
				if (isChecked) {
					// The contains checks keep each material in the list at most once.
					if (!selected.contains(m))
						selected.add(m);
				}else {
					if (selected.contains(m))
						selected.remove(m);
				}
			}
		});
		GridView grid=helper.getView(R.id.grid);
		grid.setAdapter(adapter);
	}
	
	/**
	 * Returns the live list itself, which later checks go on changing.
	 */
	public List<Material> getSelectedMaterials(){
		return selected;
	}

}
