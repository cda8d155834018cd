/*
 * A vertical form for a restaurant's name, address, price and rating, inflated from a layout into
 * this view. Tapping the address area opens an address-picking activity for a result. The hosting
 * activity must pass its onActivityResult on to this view so that the returned "address" extra
 * fills the address field. The getters read the current field values, and needToUploadRestaurant
 * decides whether to upload by whether a name was typed.
 */
package com.beldeno.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.dish.DishDetailRestaurantAddressesActivity;
import com.beldeno.constants.RequestCode;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.utils.StringUtil;

public class UploadRestaurantView extends LinearLayout implements View.OnClickListener {
	
	private EditText rName;
	private View addrContainer;
	private TextView rAddr;
	private EditText rPrice;
	private RatingBar rRating;
	private TextView rRatingLabel;
	
	public UploadRestaurantView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public UploadRestaurantView(Context context){
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Attaching to this layout makes the inflated children this view's own, so the lookups
		// below find them here.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_upload_restaurant, this, true);
		rName = (EditText) view.findViewById(R.id.restaurant_name);
		addrContainer = view.findViewById(R.id.address_container);
		rAddr = (TextView) view.findViewById(R.id.restaurant_address);
		rPrice = (EditText) view.findViewById(R.id.restaurant_price);
		rRating = (RatingBar) view.findViewById(R.id.ratingbar);
		rRatingLabel = (TextView) view.findViewById(R.id.rating_label);
		
		addrContainer.setOnClickListener(this);
		rRating.setOnRatingBarChangeListener(new RatingLabelChangeListener(context, rRatingLabel));
		// The rating is set after the listener is attached, so any change it causes reaches the
		// label listener.
		rRating.setRating((float) 5.0);
	}

	@Override
	public void onClick(View v) {
		// The context must be an Activity or this cast throws; the result returns to that
		// activity, not to this view.
		Activity activity = (Activity) getContext();
		Intent i = new Intent(activity, DishDetailRestaurantAddressesActivity.class);
		// The request code must match the case in onActivityResult.
		activity.startActivityForResult(i, RequestCode.REQUEST_SELECT_ADDRESS);
	}
	
	public String getRestaurantName() {
		return rName.getText().toString();
	}
	
	public void setRestaurantAddress(String address) {
		rAddr.setText(address);
	}
	
	public String getRestaurantAddress() {
		return rAddr.getText().toString();
	}
	
	public double getPrice() {
		String price = rPrice.getText().toString();
		// Empty text gives 0, and "12.5" gives 12.5; text that is not a number makes parseDouble
		// throw NumberFormatException, which is not caught here.
		return StringUtil.isEmpty(price) ? 0 : Double.parseDouble(price);
	}
	
	public float getRating() {
		return rRating.getRating();
	}

	/**
	 * The framework does not call this on a view, so the host activity must forward it; only
	 * RESULT_OK with REQUEST_SELECT_ADDRESS changes anything.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case RequestCode.REQUEST_SELECT_ADDRESS:
				String address = data.getStringExtra("address");
				setRestaurantAddress(address);
				break;
			}
		}
	}
	
	/**
	 * Only the name decides; an empty address or price still allows an upload.
	 */
	public boolean needToUploadRestaurant() {
		return !StringUtil.isEmpty(rName.getText().toString());
	}
}
