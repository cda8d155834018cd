/*
 * Plain carrier for one comment: who added it, its text, rating, pictures, what it targets and
 * when. Every field has a getter and a setter with no checks, so any object field can be null and
 * rate stays 0 when never set.
 */
package com.beldeno.sdk.android.model;

import java.util.Date;
import java.util.List;

/**
 * A comment on a restaurant or a restaurant series; target names what was commented.
 */
public class RestaurantComment extends BaseVO {

	private List<Image> images;
	private UserLite added_user;
	private String comment;
	private float rate;
	private String target;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same instance, so a caller
	 * changing it changes this comment.
	 */
	private Date added_date;

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public UserLite getAdded_user() {
		return added_user;
	}

	public void setAdded_user(UserLite added_user) {
		this.added_user = added_user;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Date getAdded_date() {
		return added_date;
	}

	public void setAdded_date(Date added_date) {
		this.added_date = added_date;
	}
}
