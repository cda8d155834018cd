/*
 * Wraps one FoodMap together with a status number and a hash string. Equality comes from BaseVO's
 * JSON form, so the nested FoodMap's fields take part in it.
 */
package com.beldeno.sdk.android.model;

/**
 * 美食地图结果
 *
 */
public class FoodMapResult extends BaseVO {

	private static final long serialVersionUID = 1L;

	private int status;
	private FoodMap foodmap;
	private String hash;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public FoodMap getFoodmap() {
		return foodmap;
	}

	public void setFoodmap(FoodMap foodmap) {
		this.foodmap = foodmap;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

}
