/*
 * Shows a list of restaurants with name and address and tells a listener which one was tapped. The
 * list can be narrowed by a name keyword or swapped for another list. The first filter or swap
 * keeps the original list in itemsCopy, and showAll or resetItems copy it back into data.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.View;

import com.beldeno.R;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.model.RestaurantLite;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends QuickAdapter<RestaurantLite> {

	/**
	 * Null until the first filter or setNewItems call. From then on it holds the list object that
	 * data had at that moment, and later calls never replace it.
	 */
	private List<RestaurantLite> itemsCopy;
	private AddressSelectedListener addressSelectedListener;
	
	public AddressListAdapter(Context context) {
		super(context, R.layout.dish_detail_item_restaurant_address);
	}

	/**
	 * 过滤出对应关键词的商家
	 * @param key
	 */
	public void filter(String key){
		// On the first call the current list object itself is kept, not copied, and a new empty
		// list takes its place in data. Later calls just empty data, so every filter runs against
		// the saved full list.
		if (itemsCopy==null) {
			itemsCopy = data;
			data = new ArrayList<>();
		}else {
			data.clear();
		}
		for (RestaurantLite r : itemsCopy) {
			// Case-sensitive substring match. For example, key "Noodle" keeps "Noodle House" but
			// drops "noodle bar".
			if (r.getName().contains(key))
				data.add(r);
		}
		notifyDataSetChanged();
	}
	
	/** 显示全部商家*/
	public void showAll(){
		// Before any filter or swap there is nothing saved, so nothing changes.
		if (itemsCopy!=null) {
			data.clear();
			for (RestaurantLite restaurantLite : itemsCopy) {
				data.add(restaurantLite);
			}
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 重设新的商家列表，原有的数据将被保存，可以通过{@code resetItems()}恢复原有的数据
	 * @param items {@code RestaurantLite}
	 */
	public void setNewItems(List<RestaurantLite> items){
		if (itemsCopy==null) {
			itemsCopy = data;
			data = new ArrayList<>();
		}else {
			data.clear();
		}
		for (RestaurantLite r : items) {
			data.add(r);
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * 恢复原有的商家列表数据
	 */
	public void resetItems(){
		if (itemsCopy!=null) {
			data.clear();
			for (RestaurantLite r : itemsCopy) {
				data.add(r);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	protected void convert(BaseAdapterHelper helper, final RestaurantLite r) {		
		helper.setText(R.id.restaurant_name, r.getName());
		helper.setText(R.id.restaurant_address, r.getAddress());
		// The listener is set on each bind, so a tap reports the restaurant last bound to this
		// row.
		helper.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (addressSelectedListener!=null)
					addressSelectedListener.onAddressSelected(r);
			}
		});
	}
	
	public void setAddressSelectedListener(
			AddressSelectedListener l){
		this.addressSelectedListener = l;
	}
	
	
	public interface AddressSelectedListener {
		public void onAddressSelected(RestaurantLite r);
	}
}
