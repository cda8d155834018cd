package com.beldeno.beans;

/**
 * A city of the bundled region database; two cities are equal when their names are.
 */
public class City {
	private String cityName;
	private String pinyin;

	public City(String cityName, String pinyin) {
		this.cityName = cityName;
		this.pinyin = pinyin;
	}

	public String getCityName() {
		return cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof City && cityName.equals(((City) o).cityName);
	}

	@Override
	public int hashCode() {
		return cityName.hashCode();
	}
}
