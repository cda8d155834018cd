/*
 * Shows picked photos, each with an optional dish name, and lets the user name or drop them.
 * Tapping a photo or its name starts a name-picking screen for a result. It passes the row index,
 * restaurant id, names chosen so far and the restaurant's dish names. The host activity then calls
 * setDishName with that index to write the chosen name and id into the item. Dropping a row
 * deletes its item and redraws the list.
 */
package com.beldeno.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.home.AddRestDishesActivity;
import com.beldeno.activities.home.AddRestMatchDishPhotoActivity;
import com.beldeno.beans.DishLitesWrapper;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.model.DishImageMatch;
import com.beldeno.sdk.android.model.DishName;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MatchDishImageAdapter extends ListViewAdapter<DishImageMatch> {

	/**
	 * The restaurant's dish names handed to the picker; null until setRestDishes is called.
	 */
	private ArrayList<DishName> restDishes;
	
	private AddRestMatchDishPhotoActivity activity;
	/**
	 * Every name chosen through setDishName, offered to the picker as recent names; duplicates
	 * collapse as far as DishName's equality allows.
	 */
	private Set<DishName> dishes;
	/**
	 * Restaurant id sent to the picker; it stays 0 until setRestId is called.
	 */
	private int restId;
	
	public MatchDishImageAdapter(AddRestMatchDishPhotoActivity context) {
		super(context);
		this.activity = context;
		this.dishes = new HashSet<DishName>();
	}

	public void setRestId(int restId) {
		this.restId = restId;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		view = LayoutInflater.from(context).inflate(R.layout.add_rest_match_dish_image_item, null);
		
		holder.image = (AsyncImageView) view.findViewById(R.id.dish_image);
		holder.name = (TextView) view.findViewById(R.id.dish_name);
		holder.cancel = (ImageView) view.findViewById(R.id.cancel_image);
		
		final DishImageMatch c = items.get(position);
		
		holder.image.setDefaultResId(R.drawable.loading_large);
		holder.image.setImageUrl(c.getUri().toString());
		// The row is freshly inflated, so an empty name leaves the layout's own text in place.
		if (!StringUtil.isEmpty(c.getDish_name())) 
			holder.name.setText(c.getDish_name());
		
		OnClickListener l = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddRestDishesActivity.class);
				intent.putExtra("index", position);
				intent.putExtra("restId", restId);
				
				// The set is copied into a new list, whose order follows the HashSet's iteration
				// order rather than the order in which names were chosen.
				ArrayList<DishName> list = new ArrayList<DishName>();
				list.addAll(dishes);
				intent.putExtra("recentNames", new DishLitesWrapper(list));
				intent.putExtra("restDishNames", new DishLitesWrapper(restDishes));
				
				// The request code must match the code the host activity checks when the chosen name
				// comes back through setDishName.
				activity.startActivityForResult(intent, RequestCode.REQUEST_DISH_NAME);
			}
		};
		holder.image.setOnClickListener(l);
		holder.name.setOnClickListener(l);
		
		holder.cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position was captured when this row was built; notifyDataSetChanged redraws
				// the list so the remaining rows are rebound with their new positions.
				items.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return view;
	}

	public void setDishName(int position, DishName dish) {
		items.get(position).setDish_name(dish.getName());
		items.get(position).setId(dish.getId());
		// Kept after the photo is removed, so it is still offered as a recent name.
		dishes.add(dish);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		public AsyncImageView image;
		public TextView name;
		public ImageView cancel;
	}

	public void setRestDishes(ArrayList<DishName> restDishes) {
		this.restDishes = restDishes;
	}

	/**
	 * Counts the set, not the photos, so it can differ from the number of items.
	 */
	public int getNamesCount() {
		return dishes.size();
	}

}
