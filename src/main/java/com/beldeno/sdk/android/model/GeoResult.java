/*
 * Mirrors the geocoder's JSON answer from status down to the city, so a caller reads
 * getResult().getAddressComponent().getCity(). Any level may be null when the answer lacks it.
 */
package com.beldeno.sdk.android.model;

/**
 * Answer of reverse geocoding: status 0 means found.
 */
public class GeoResult extends BaseVO {

	private int status;
	private Result result;

	public int getStatus() {
		return status;
	}

	public Result getResult() {
		return result;
	}

	public static class Result extends BaseVO {
		private String formatted_address;
		/**
		 * Spelled as the JSON key it maps to; renaming the field would stop Gson from filling it.
		 */
		private String sematic_description;
		private AddressComponent addressComponent;

		public String getFormatted_address() {
			return formatted_address;
		}

		public String getSematic_description() {
			return sematic_description;
		}

		public AddressComponent getAddressComponent() {
			return addressComponent;
		}
	}

	public static class AddressComponent extends BaseVO {
		private String city;

		public String getCity() {
			return city;
		}
	}
}
