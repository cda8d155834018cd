/*
 * Groups dish-image matches by dish id, so each dish keeps its id, its name and every image Uri
 * matched to it.
 */
package com.beldeno.beans;

import android.net.Uri;

import com.beldeno.sdk.android.model.DishImageMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DishToComment {

	private int dishId;
	private String dishName;

	private List<Uri> imageUrls;

	/**
	 * The id and name come from the first match. Later matches for the same dish only add their
	 * Uri.
	 */
	public DishToComment(DishImageMatch dim) {
		dishId = dim.getId();
		dishName = dim.getDish_name();
		
		imageUrls = new ArrayList<Uri>();
		
		imageUrls.add(dim.getUri());
	}

	
	public void append(DishImageMatch dim) {
		imageUrls.add(dim.getUri());
	}
	
	public int getDishId() {
		return dishId;
	}

	public void setDishId(int dishId) {
		this.dishId = dishId;
	}

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public List<Uri> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<Uri> imageUrls) {
		this.imageUrls = imageUrls;
	}

	
	/**
	 * Builds one DishToComment per distinct id. For example, matches with ids 5, 7 and 5 give two
	 * entries, and id 5 holds two Uris. Output order follows HashMap iteration, not input order.
	 */
	public static List<DishToComment> wrap(List<DishImageMatch> dims) {
		
		Map<Integer,DishToComment> result = new HashMap<Integer, DishToComment>();
		
		
		for (DishImageMatch dim : dims) {
			
			if (result.containsKey(dim.getId())) {
				DishToComment dish = result.get(dim.getId());
				dish.append(dim);
			} else {
				DishToComment dish = new DishToComment(dim);
				result.put(dim.getId(), dish);
			}
		}
		
		List<DishToComment> dishes = new ArrayList<DishToComment>();
		dishes.addAll(result.values());
		
		return dishes;
		
	}
}
