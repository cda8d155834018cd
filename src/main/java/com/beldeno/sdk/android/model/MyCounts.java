/*
 * MyCounts carries five integer counters: likes, stars and comments on food, plus commented and
 * uncommented dishes. It has no serialVersionUID, so Java derives one from its fields. Like the
 * other models, equality and hashCode compare the Gson JSON form inherited from BaseVO.
 */
package com.beldeno.sdk.android.model;

public class MyCounts extends BaseVO{
	/**
	 * Each counter starts at 0 until it is set, so 0 cannot tell "none" apart from "not provided".
	 */
	private int food_liked_count;
	private int food_stared_count;
	private int food_commented_count;
	private int dish_commented_count;
	private int dish_uncommented_count;
	public int getFood_liked_count() {
		return food_liked_count;
	}
	public void setFood_liked_count(int food_liked_count) {
		this.food_liked_count = food_liked_count;
	}
	public int getFood_stared_count() {
		return food_stared_count;
	}
	public void setFood_stared_count(int food_stared_count) {
		this.food_stared_count = food_stared_count;
	}
	public int getFood_commented_count() {
		return food_commented_count;
	}
	public void setFood_commented_count(int food_commented_count) {
		this.food_commented_count = food_commented_count;
	}
	public int getDish_commented_count() {
		return dish_commented_count;
	}
	public void setDish_commented_count(int dish_commented_count) {
		this.dish_commented_count = dish_commented_count;
	}
	public int getDish_uncommented_count() {
		return dish_uncommented_count;
	}
	public void setDish_uncommented_count(int dish_uncommented_count) {
		this.dish_uncommented_count = dish_uncommented_count;
	}
}
