/*
 * Binds the user's dish comments into grid items through the QuickAdapter convert hook. Each item
 * shows an image, the dish and restaurant name, the date, and either a rating bar or the comment
 * view. Entries with a rating open the dish detail screen; the rest open the comment screen for a
 * result.
 */
package com.beldeno.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.beldeno.R;
import com.beldeno.activities.home.NearbyDishDetailActivity;
import com.beldeno.activities.home.NearbyDishDetailCommentActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.model.DishComment;
import com.beldeno.utils.DateFormater;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

public class MyCommentedGridViewAdapter extends QuickAdapter<DishComment> {

	private Activity activity;
	
	public MyCommentedGridViewAdapter(Activity context) {
		super(context, R.layout.my_adds_items);
		this.activity = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final DishComment m) {
		AsyncImageView image = helper.getView(R.id.image);
		image.setDefaultResId(R.drawable.loading_large);
		// A comment without an image passes an empty URL instead of null.
		image.setImageUrl(m.getImage() == null ? StringUtil.EMPTY : m.getImage().getUrl());
		
		// The restaurant name is appended in parentheses only when it is not empty: dish "Noodles"
		// with restaurant "Cafe" gives "Noodles(Cafe)".
		helper.setText(R.id.name, new StringBuilder()
			.append(m.getDish_name())
			.append(StringUtil.isEmpty(m.getRest_name()) ? 
					StringUtil.EMPTY : 
					String.format("(%s)", m.getRest_name()))
			.toString()
		);
		helper.setText(R.id.date, DateFormater.getDateString(m.getAdded_date()));
		
		// A rate above -1 marks an entry with a rating; a rate of -1 or below takes the comment
		// branch.
		if (m.getRate() > -1.0f) {
			helper.setRating(R.id.rating_bar, m.getRate());
			// Each branch sets both visibilities and its own click listener, so what the item
			// shows depends only on this entry.
			helper.setVisible(R.id.rating_bar, true);
			helper.setVisible(R.id.comment, false);
			helper.getView().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, NearbyDishDetailActivity.class); 
					intent.putExtra("foodId", m.getDish_id());
					activity.startActivity(intent);
				}
			});
		} else {
			helper.setVisible(R.id.rating_bar, false);
			helper.setVisible(R.id.comment, true);
			helper.getView().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, NearbyDishDetailCommentActivity.class); 
					// Other comments open the comment screen with type 2; the request code must
					// match the result handling in the activity.
					intent.putExtra("type", 2);
					intent.putExtra("dishId", m.getDish_id());
					intent.putExtra("commentId", m.getComment_id());
					activity.startActivityForResult(intent, RequestCode.REQUEST_FOR_COMMENT);
				}
			});
		}
	}
}
