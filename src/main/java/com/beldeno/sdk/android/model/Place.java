/*
 * Describes where a food is served, as parsed from JSON. Type tells whether related_id names a
 * restaurant or a series, and locations lists each point of the place.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * Where a food is served: type 1 is a restaurant, 2 a restaurant series.
 */
public class Place extends BaseVO {

	private int type;
	private int related_id;
	private String name;
	private String image_url;
	private double rate;
	private String description;
	private List<Location> locations;

	public int getType() {
		return type;
	}

	public int getRelated_id() {
		return related_id;
	}

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public double getRate() {
		return rate;
	}

	public String getDescription() {
		return description;
	}

	public List<Location> getLocations() {
		return locations;
	}
}
