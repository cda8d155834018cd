package com.beldeno.sdk.android.model;

/**
 * A restaurant in a pick list; id 0 with a source_id is a map entry not yet registered.
 */
public class RestaurantLite extends BaseVO {

	private int id;
	private String name;
	private String address;
	private String source_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSource_id() {
		return source_id;
	}
}
