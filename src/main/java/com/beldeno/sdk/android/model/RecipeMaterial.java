package com.beldeno.sdk.android.model;

/**
 * An ingredient of a recipe with its quantity; detail is the material, when known.
 */
public class RecipeMaterial extends BaseVO {

	private String name;
	private String quantity;
	private Material detail;

	public String getName() {
		return name;
	}

	public String getQuantity() {
		return quantity;
	}

	public Material getDetail() {
		return detail;
	}
}
