/*
 * Describes a material from JSON, with a checked flag for selection. toString returns the name, so
 * views that print objects by their text show the material's name.
 */
package com.beldeno.sdk.android.model;

/**
 * An ingredient or a cooking method; shown by its name.
 */
public class Material extends BaseVO {

	private int id;
	private String name;
	private String description;
	private Image image;
	private String type2;
	/**
	 * Starts false and changes only through setChecked.
	 */
	private boolean checked;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Image getImage() {
		return image;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return name;
	}
}
