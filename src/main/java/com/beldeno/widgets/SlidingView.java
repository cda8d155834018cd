/*
 * A side-menu view that inflates its layout into itself and sends every item's clicks to its own
 * onClick. It shows the saved current city and a header whose nickname and avatar depend on login
 * state. Clicks start activities through the Activity given to setActivity, so that must be set
 * before any click. Account items send a logged-out user to AccountLoginActivity, and each matched
 * click then asks the host to close the sliding menu. The host must forward its onActivityResult
 * here so a chosen city is saved, shown, and, on MainActivity, triggers a food data reload.
 */
package com.beldeno.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.SingleTaskActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.RegionSelectActivity;
import com.beldeno.activities.home.DiscoverActivity;
import com.beldeno.activities.home.FoodMapActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.activities.home.MyCommentedsActivity;
import com.beldeno.activities.home.MyStaredActivity;
import com.beldeno.activities.home.MyUploadsActivity;
import com.beldeno.activities.home.ProfileActivity;
import com.beldeno.activities.home.SettingsActivity;
import com.beldeno.activities.home.SpecialActivity;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

public class SlidingView extends LinearLayout implements View.OnClickListener {
	/**
	 * Null until setActivity is called, yet onClick uses it directly.
	 */
	private Activity mActivity;
	private AsyncImageView avatar;
	private TextView nickName, city;
	private IconTextView nearby, discover, special, settings, foodmap;
	private RelativeLayout myStareds, myCommenteds, myUploads;
	
	/**
	 * Three states: null means the header has never been painted, while true or false is the login
	 * state last painted.
	 */
	private Boolean lastLogin = null;

	public SlidingView(Context context) {
		super(context);
		init(context);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With attachToRoot true, the layout's children are added to this LinearLayout, and the
		// returned view is this view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_sliding_view, this, true);
		avatar = (AsyncImageView) view.findViewById(R.id.avatar);
		nickName = (TextView) view.findViewById(R.id.nick_name);
		city = (TextView) view.findViewById(R.id.city);
		nearby = (IconTextView) view.findViewById(R.id.nearby);
		discover = (IconTextView) view.findViewById(R.id.discover);
		special = (IconTextView) view.findViewById(R.id.special_report);
		settings = (IconTextView) view.findViewById(R.id.settings);
		foodmap = (IconTextView) view.findViewById(R.id.food_map);
		
		myStareds = (RelativeLayout) view.findViewById(R.id.my_stareds);
		myCommenteds = (RelativeLayout) view.findViewById(R.id.my_commenteds);
		myUploads = (RelativeLayout) view.findViewById(R.id.my_uploads);
		
		avatar.setDefaultResId(R.drawable.ic_menu_photo_default);
		avatar.setRound(true);
		avatar.setOnClickListener(this);
		nickName.setOnClickListener(this);
		city.setOnClickListener(this);
		nearby.setOnClickListener(this);
		discover.setOnClickListener(this);
		special.setOnClickListener(this);
		settings.setOnClickListener(this);
		foodmap.setOnClickListener(this);
		myStareds.setOnClickListener(this);
		myCommenteds.setOnClickListener(this);
		myUploads.setOnClickListener(this);
		
		// Read under the same key that onActivityResult writes, so a city chosen earlier shows up
		// the next time the menu is built.
		String cityStr = Util.getSharePersistent(getContext(), "CURRENT_CITY");
		city.setText(StringUtil.isEmpty(cityStr) ? "" : cityStr);
		
		// lastLogin is still null here, so this call always paints the header once.
		checkLogin();
	}
	
	/**
	 * Repaints only on a state change. The first call while logged in runs loginLayout and stores
	 * true. Later calls while still logged in do nothing. After a logout, the next call runs
	 * logoutLayout.
	 */
	public void checkLogin() {
		boolean isLogin = Util.isLogin(getContext());
		
		// Refresh the header only on first check or when the login state changed
		if (lastLogin == null) {
			checkLogin(isLogin);
		} else if (isLogin != lastLogin) {
			checkLogin(isLogin);
		}
		
		lastLogin = isLogin;
	}
	
	private void checkLogin(boolean login) {
		if (login) {			
			loginLayout();
		} else {
			logoutLayout();
		}
	}

	@Override
	public void onClick(View view) {
		// Ids with no case here, such as the nickname's, are ignored.
		switch (view.getId()) {
		case R.id.avatar:
			// Profile needs an account, so a logged-out user is sent to the login screen instead.
			if (Util.isLogin(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, ProfileActivity.class));
			} else {
				mActivity.startActivity(new Intent(mActivity, AccountLoginActivity.class));
			}
			closeSlidingMenu();
			break;
		case R.id.city:
			// The result comes back to the host activity under request code 21, which
			// onActivityResult below matches.
			mActivity.startActivityForResult(new Intent(mActivity, RegionSelectActivity.class), 21);
			closeSlidingMenu();
			break;
		case R.id.nearby:
			mActivity.startActivity(new Intent(mActivity, MainActivity.class));
			closeSlidingMenu();
			break;
		case R.id.discover:
			mActivity.startActivity(new Intent(mActivity, DiscoverActivity.class));
			closeSlidingMenu();
			break;
		case R.id.special_report:
			mActivity.startActivity(new Intent(mActivity, SpecialActivity.class));
			closeSlidingMenu();
			break;
		case R.id.settings:
			mActivity.startActivity(new Intent(mActivity, SettingsActivity.class));
			closeSlidingMenu();
			break;
		case R.id.food_map:
			if (Util.isLogin(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, FoodMapActivity.class));
			} else {
				mActivity.startActivity(new Intent(mActivity, AccountLoginActivity.class));
			}
			closeSlidingMenu();
			break;
		case R.id.my_stareds:
			if (Util.isLogin(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, MyStaredActivity.class));
			} else {
				mActivity.startActivity(new Intent(mActivity, AccountLoginActivity.class));
			}
			closeSlidingMenu();
			break;
		case R.id.my_commenteds:
			if (Util.isLogin(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, MyCommentedsActivity.class));
			} else {
				mActivity.startActivity(new Intent(mActivity, AccountLoginActivity.class));
			}
			closeSlidingMenu();
			break;
		case R.id.my_uploads:
			if (Util.isLogin(mActivity)) {
				mActivity.startActivity(new Intent(mActivity, MyUploadsActivity.class));
			} else {
				mActivity.startActivity(new Intent(mActivity, AccountLoginActivity.class));
			}
			closeSlidingMenu();
			break;
		}
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	/**
	 * Does nothing when the host is not a BaseActivity, which includes a null host.
	 */
	public void closeSlidingMenu() {
		if (mActivity instanceof BaseActivity) {
			((SingleTaskActivity)mActivity).closeSlidingMenu();
		}
	}
	
	/**
	 * Expects a non-null data Intent carrying a "region" string extra whenever the result is OK
	 * for code 21.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 21: city selection result
			if (requestCode == 21) {
				String cityStr = data.getStringExtra("region");
				// Saved so that init on a later SlidingView shows the same city.
				Util.saveSharePersistent(getContext(), "CURRENT_CITY", cityStr);
				city.setText(cityStr);
				// Only MainActivity reloads its food list for the new city, and other hosts just
				// get the new label.
				if (mActivity instanceof MainActivity) {
					((MainActivity)mActivity).initFoodData();
				}
			}
		}
	}
	
	public void loginLayout() {
		AccountModel account = Util.getAccount(getContext());
		
		// Falls back to the user name when the nickname is empty.
		nickName.setText(StringUtil.isEmpty(account.getNickName()) ? account.getUserName() : account.getNickName());
		avatar.setImageUrl(account.getAvatarUrl());
	}
	
	public void logoutLayout() {
		nickName.setText(getContext().getString(R.string.menu_not_login));
		avatar.setImageUrl(StringUtil.EMPTY);
	}
	
	/**
	 * Unlike onActivityResult, this only changes the label and does not save the city.
	 */
	public void setCurrentCity(String cityStr) {
		city.setText(cityStr);
	}
}
