package com.beldeno.sdk.android.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 模型基类
 *
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = 8175948521471886407L;
	private static final Gson GSON = new Gson();

	public static final int TYPE_BEAN = 0;
	public static final int TYPE_LIST = 1;
	public static final int TYPE_OBJECT = 2;
	public static final int TYPE_MAP = 3;
	public static final int TYPE_JSON = 4;
	public static final int TYPE_NONE = 5;

	/**
	 * Serializes every field of the concrete subclass with one shared Gson instance, so subclasses
	 * need no custom JSON code.
	 */
	public String getJsonString() {
		return GSON.toJson(this);
	}


	@Override
	public boolean equals(Object o) {
		if(!(o instanceof BaseVO)) {
			return false;
		}
		BaseVO target = (BaseVO) o;

		// Equality compares full JSON forms, so it depends on field order and field values.
		// hashCode hashes the same form to match.
		return this.getJsonString().equals(target.getJsonString());
	}

	@Override
	public int hashCode() {
		return getJsonString().hashCode();
	}
}
