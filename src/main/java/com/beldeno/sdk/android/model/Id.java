package com.beldeno.sdk.android.model;

/**
 * The id of a created item.
 */
public class Id extends BaseVO {

	private int id;

	public int getId() {
		return id;
	}
}
