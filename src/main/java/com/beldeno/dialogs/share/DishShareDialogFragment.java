/*
 * Shares one dish: the share text and the target link both end with the numeric id given to
 * setFoodId, so it must be set before sharing.
 */
package com.beldeno.dialogs.share;

public class DishShareDialogFragment extends ShareDialogFragment {
	private int foodId;
	
	public int getFoodId() {
		return foodId;
	}

	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	@Override
	public String getShareContent() {
		return shareContent + " -From#好味道app# http://mobile.tastyshare.example/food/detail/" + foodId; 
	}

	@Override
	public String getTargetUrl() {
		return "http://mobile.tastyshare.example/food/detail/" + foodId;
	}

}
