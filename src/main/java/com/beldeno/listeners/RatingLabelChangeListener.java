/*
 * Maps a RatingBar's value to a label string in whole-star bands. Zero or less shows no_rating;
 * under 1, 1 to under 2, 2 to under 3, 3 to under 4, and 4 or more each get their own string. With
 * single set, the label is shown only for no rating and hidden for any positive value.
 */
package com.beldeno.listeners;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;

public class RatingLabelChangeListener implements RatingBar.OnRatingBarChangeListener {
	private Context context;
	private TextView ratingLabel;
	private boolean single = false; // 表示这个TextView是否对应唯一一个RatingBar
	
	/**
	 * Leaves single false, so this listener never changes the label's visibility.
	 */
	public RatingLabelChangeListener(Context context, TextView ratingLabel) {
		this.context = context;
		this.ratingLabel = ratingLabel;
	}
	
	public RatingLabelChangeListener(Context context, TextView ratingLabel, boolean single) {
		this.context = context;
		this.ratingLabel = ratingLabel;
		this.single = single;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// A zero or negative rating shows the "no rating" text; a stored one also hides the
		// RatingBar, while one the user drags to stays rateable.
		if (rating <= 0) {
			// A null label is tolerated; then only the bar's own visibility can change.
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.VISIBLE);
				}
				ratingLabel.setText(context.getString(R.string.no_rating));
			}
			if (!fromUser) {
				ratingBar.setVisibility(View.GONE);
			}
		} else if (rating > 0 && rating < 1) {
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.GONE);
				}
				// This band covers values above 0 and below 1. Lower bounds are inclusive, so a
				// rating of exactly 1.0 goes to the bad band below.
				ratingLabel.setText(context.getString(R.string.rating_pretty_bad));
			}
		} else if (rating >= 1 && rating < 2) {
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.GONE);
				}
				ratingLabel.setText(context.getString(R.string.rating_bad));
			}
		} else if (rating >= 2 && rating < 3) {
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.GONE);
				}
				ratingLabel.setText(context.getString(R.string.rating_just_soso));
			}
		} else if (rating >= 3 && rating <4) {
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.GONE);
				}
				ratingLabel.setText(context.getString(R.string.rating_good));
			}
		} else {
			if (ratingLabel != null) {
				if (single) {
					ratingLabel.setVisibility(View.GONE);
				}
				// Every rating of 4 or more, such as 4.5 or 5, gets this label.
				ratingLabel.setText(context.getString(R.string.rating_pretty_good));
			}
		}
	}
}
