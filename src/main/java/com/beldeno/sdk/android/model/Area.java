package com.beldeno.sdk.android.model;

/**
 * A city that has dishes; shown by its name.
 */
public class Area extends BaseVO {

	private String city;

	public String getCity() {
		return city;
	}

	@Override
	public String toString() {
		return city;
	}
}
