package com.beldeno.beans;

import java.io.Serializable;
import java.util.List;

/**
 * What the user entered on the first upload screen, handed to the next step as an extra; the
 * next step adds the ids the server gives back.
 */
public class UploadDish implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dishName;
	private String dishNickName;
	private String dishOriginalRegion;
	private String dishMeterial;
	private String dishDescription;
	private List<String> imageUris;
	/** Null when no material was picked. */
	private List<Integer> materialIds;
	private int addedFoodId;
	private List<Integer> imageIds;

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public String getDishNickName() {
		return dishNickName;
	}

	public void setDishNickName(String dishNickName) {
		this.dishNickName = dishNickName;
	}

	public String getDishOriginalRegion() {
		return dishOriginalRegion;
	}

	public void setDishOriginalRegion(String dishOriginalRegion) {
		this.dishOriginalRegion = dishOriginalRegion;
	}

	public void setDishMeterial(String dishMeterial) {
		this.dishMeterial = dishMeterial;
	}

	public String getDishDescription() {
		return dishDescription;
	}

	public void setDishDescription(String dishDescription) {
		this.dishDescription = dishDescription;
	}

	public List<String> getImageUris() {
		return imageUris;
	}

	public void setImageUris(List<String> imageUris) {
		this.imageUris = imageUris;
	}

	public List<Integer> getMaterialIds() {
		return materialIds;
	}

	public void setMaterialIds(List<Integer> materialIds) {
		this.materialIds = materialIds;
	}

	public int getAddedFoodId() {
		return addedFoodId;
	}

	public void setAddedFoodId(int addedFoodId) {
		this.addedFoodId = addedFoodId;
	}

	public List<Integer> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<Integer> imageIds) {
		this.imageIds = imageIds;
	}
}
