/*
 * Data holder for food-map figures: a list of strings, two counts and a percentage. Gson
 * serializes it through BaseVO, which uses the snake_case field names as JSON keys, so renaming a
 * field changes the JSON form and equality.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * 美食地图数据
 *
 */
public class FoodMap extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set, and the JSON form then omits it.
	 */
	private List<String> maps;
	private int province_count;
	private double exceed_percent;
	private int food_count;

	public List<String> getMaps() {
		return maps;
	}

	public void setMaps(List<String> maps) {
		this.maps = maps;
	}

	public int getProvince_count() {
		return province_count;
	}

	public void setProvince_count(int province_count) {
		this.province_count = province_count;
	}

	public double getExceed_percent() {
		return exceed_percent;
	}

	public void setExceed_percent(double exceed_percent) {
		this.exceed_percent = exceed_percent;
	}

	public int getFood_count() {
		return food_count;
	}

	public void setFood_count(int food_count) {
		this.food_count = food_count;
	}

}
