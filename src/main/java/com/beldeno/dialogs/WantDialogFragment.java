/*
 * Dialog with a comment box plus OK and cancel buttons for marking a food as wanted. On OK with a
 * food set, it sends the food id and the comment through foodApi and closes at once. When the
 * request succeeds, it marks the food as stared and notifies WantListener. setFood and setFoodApi
 * have to be called before the user taps OK.
 */
package com.beldeno.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.GlobalUtils;
import com.beldeno.utils.StringUtil;

public class WantDialogFragment extends DialogFragment implements OnClickListener{
	
	private TextView ok;
	
	private TextView cancel;
	
	private EditText wantComment;
	
	private Food food;
	
	private WantListener wantListener;
	
	private FoodAPI foodApi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.want_dialog, container);
		wantComment = (EditText)v.findViewById(R.id.want_comment);
		
		// Sizes the box to 4/5 of the screen width and 1/3 of its height, for example 864 by 640
		// on a 1080 by 1920 screen.
		wantComment.setLayoutParams(new LinearLayout.LayoutParams(
				GlobalUtils.screenWidth * 4/5, GlobalUtils.screenHeight / 3));
		
		ok = (TextView)v.findViewById(R.id.ok);
		
		cancel = (TextView)v.findViewById(R.id.cancel);
		
		ok.setOnClickListener(this);
		
		cancel.setOnClickListener(this);
		
		return v;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancel:dismiss();break;
			case R.id.ok:
				// With no food set, OK does nothing and the dialog stays open.
				if(food == null)
					break;
				
				HttpCallback callback = new DefaultHttpCallback(getActivity()){
					@Override
					public void onSucceed(ModelResult result) {
						food.setStared(true);
						// Nothing reaches the listener unless the request succeeds. wantTheFood
						// comes first, and addExperience follows only for a non-empty comment.
						if(wantListener != null){
							wantListener.wantTheFood();
							
							if(!StringUtil.isEmpty(wantComment.getText().toString())){
								wantListener.addExperience(wantComment.getText().toString());
								
							}
						}
					}
				};
				
				// The comment is sent even when it is empty; foodApi must already have been set
				// through setFoodApi.
				foodApi.starFoodV2(getActivity(), callback, this.food.getId(),wantComment.getText().toString());
				
				// Dismisses right away, without waiting for the response.
				dismiss();
			break;
		}
	}

	public Food getFood() {
		return food;
	}

	public void setFood(Food food) {
		this.food = food;
	}

	public WantListener getWantListener() {
		return wantListener;
	}

	public void setWantListener(WantListener wantListener) {
		this.wantListener = wantListener;
	}
	

	public FoodAPI getFoodApi() {
		return foodApi;
	}


	public void setFoodApi(FoodAPI foodApi) {
		this.foodApi = foodApi;
	}


	public interface WantListener{
		
		public void addExperience(String experience);
		
		public void wantTheFood();
		
	}

}
