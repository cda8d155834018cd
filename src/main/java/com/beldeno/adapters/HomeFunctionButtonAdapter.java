/*
 * Builds the home screen function buttons, each with an image from a URL and a label. A tap opens
 * the screen named by the button's action string. The "local" action also passes the city saved in
 * shared persistence as the "city" extra. An action that matches none of the four strings does
 * nothing on tap.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.discover.DiscoverRegionActivity;
import com.beldeno.activities.home.CouponActivity;
import com.beldeno.activities.home.HealthActivity;
import com.beldeno.activities.special.SpecialActivity;
import com.beldeno.sdk.android.model.FunctionButton;
import com.beldeno.utils.SharePersistent;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class HomeFunctionButtonAdapter extends ListViewAdapter<FunctionButton>{

	public HomeFunctionButtonAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every position and convertView is not used.
		ViewHolder holder = new ViewHolder();
		View v = LayoutInflater.from(context).inflate(R.layout.function_button, null);
		holder.image = (AsyncImageView) v.findViewById(R.id.image);
		holder.label = (TextView) v.findViewById(R.id.label);
		final FunctionButton m = items.get(position);
		holder.image.setDefaultResId(R.drawable.loading_large);
		holder.image.setImageUrl(m.getImage_url());
		holder.label.setText(m.getText());
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Actions are compared with equals on the literal, so a null action matches no
				// branch instead of throwing.
				if ("nearby".equals(m.getAction())) {
					context.startActivity(new Intent(context, HealthActivity.class));
				}else if("local".equals(m.getAction())){
					context.startActivity(new Intent(context, DiscoverRegionActivity.class).putExtra("city", 
							Util.getSharePersistent(context, SharePersistent.CURRENT_CITY)));
				}else if("special".equals(m.getAction())){
					context.startActivity(new Intent(context, SpecialActivity.class));
				}else if ("coupon".equals(m.getAction())) {
					context.startActivity(new Intent(context, CouponActivity.class));
				}
			}
		});
		
		return v;
	}
	
	/**
	 * Holds the image and label views found in the freshly inflated layout.
	 */
	class ViewHolder{
		public AsyncImageView image;
		public TextView label;
	}
}
