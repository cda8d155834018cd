/*
 * Holds up to three Special items for one row of SpecialListAdapter: a top, a left and a right.
 * Any of them may be null, and the adapter checks each one before showing it.
 */
package com.beldeno.beans;

import com.beldeno.sdk.android.model.Special;

public class SpecialGroup {

	private Special left;
	private Special right;
	private Special top;

	public SpecialGroup(Special top, Special left, Special right) {
		this.setTop(top);
		this.setLeft(left);
		this.setRight(right);
	}

	public Special getTop() {
		return top;
	}

	public void setTop(Special top) {
		this.top = top;
	}

	public Special getLeft() {
		return left;
	}

	public void setLeft(Special left) {
		this.left = left;
	}

	public Special getRight() {
		return right;
	}

	public void setRight(Special right) {
		this.right = right;
	}

}
