/*
 * Shows either the signed-in user's profile tab or a login prompt, choosing again on each resume.
 * When signed in it draws a cached User at once, then requests the user by id and the activity
 * counts. A fetched or edited profile that differs from the one shown replaces it on screen, in
 * the cache and in shared preferences. The counts are kept in a field so a resume redraws them
 * before the new reply lands. logoutFromLogin resets the tab to the signed-out state from outside.
 */
package com.beldeno.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.foodmap.FoodMapActivity;
import com.beldeno.activities.profile.MyCommentedActivity;
import com.beldeno.activities.profile.MyCommentsActivity;
import com.beldeno.activities.profile.MyLikedActivity;
import com.beldeno.activities.profile.MyStaredActivity;
import com.beldeno.activities.profile.ProfileEditActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.UserAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.MyCounts;
import com.beldeno.sdk.android.model.User;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class FragmentProfile extends Fragment implements View.OnClickListener {

	/**
	 * Progress message, shown only when no cached profile exists to draw while the request runs.
	 */
	private static final String PROFILE_UPDATING = "正在获取个人信息，请稍后...";
	private UserAPI api;
	/**
	 * Profile currently drawn; compareUpdateProfile tests new profiles against it, and it is
	 * passed to the edit screen.
	 */
	public User profile;

	private AsyncImageView avatar;
	private TextView nickname;
	private TextView signature;
	private TextView commentsCount;
	private TextView wantsCount;
	private TextView likesCount;
	private TextView eatsCount;

	private TextView currentLocation;

	private Button loginNow;

	private ImageView sex;
	private ImageView uncommentIndicator;

	private View myLikes;
	private View overview;
	private View myWants;
	private View myEats;
	private View myUploads;
	private View myMap;

	private View loginPanel;
	private View notLoginPanel;

	/**
	 * Cache key for the profile JSON; logoutFromLogin overwrites it with an empty string.
	 */
	private static final String PROFILE_IDENTIFIER = "profile_identifier";

	/**
	 * Last counts reply, kept so a resume can draw counts before getMyCounts answers again.
	 */
	private MyCounts myCounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = new UserAPI(Util.getAccount(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profile, null);
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state is read on every resume, so a login made on another screen shows here on
		// return. Panels come first, then the profile (cache, then network), then cached counts,
		// then a counts refresh.
		if (Util.isLogin(getActivity())) {
			loginState();
			initProfile();
			if (myCounts != null) {
				fillMyCounts(myCounts);
			}
			getMyCounts();
		} else {
			notLoginState();
		}
	}

	private void initView(View v) {
		overview = v.findViewById(R.id.profile_overview);
		loginPanel = v.findViewById(R.id.login_panel);
		notLoginPanel = v.findViewById(R.id.not_login_panel);
		avatar = (AsyncImageView) v.findViewById(R.id.profile_avatar);
		avatar.setRound(true);
		sex = (ImageView) v.findViewById(R.id.sex_image);
		nickname = (TextView) v.findViewById(R.id.nickname);
		signature = (TextView) v.findViewById(R.id.signature);
		currentLocation = (TextView) v.findViewById(R.id.current_location);
		loginNow = (Button) v.findViewById(R.id.login_now);

		myLikes = v.findViewById(R.id.my_likes);
		myWants = v.findViewById(R.id.my_wants);
		myEats = v.findViewById(R.id.my_eats);
		myUploads = v.findViewById(R.id.my_uploads);
		myMap = v.findViewById(R.id.my_map);

		uncommentIndicator = (ImageView) v
				.findViewById(R.id.uncomment_indicator);

		likesCount = (TextView) v.findViewById(R.id.likes_count);
		wantsCount = (TextView) v.findViewById(R.id.wants_count);
		eatsCount = (TextView) v.findViewById(R.id.eats_count);
		// The uploads_count view is filled with the dish-commented count in fillMyCounts.
		commentsCount = (TextView) v.findViewById(R.id.uploads_count);
	}
	
	/**
	 * Panel taps are wired only here; logoutFromLogin sets them back to null so the hidden panels
	 * stop reacting.
	 */
	private void loginState(){
		loginPanel.setVisibility(View.VISIBLE);
		notLoginPanel.setVisibility(View.GONE);
		myLikes.setOnClickListener(this);
		myWants.setOnClickListener(this);
		myEats.setOnClickListener(this);
		myUploads.setOnClickListener(this);
		myMap.setOnClickListener(this);
		overview.setOnClickListener(this);
	}
	
	/**
	 * Only the login button is wired here; listeners set earlier by loginState are cleared by
	 * logoutFromLogin, not by this method.
	 */
	private void notLoginState(){
		loginPanel.setVisibility(View.GONE);
		notLoginPanel.setVisibility(View.VISIBLE);
		loginNow.setOnClickListener(this);
	}
	
	/**
	 * Called from outside to reset the screen after logout; it clears the avatar, the counts and the
	 * stored profile so the last user's data is not shown again.
	 */
	public void logoutFromLogin(){
		loginPanel.setVisibility(View.GONE);
		notLoginPanel.setVisibility(View.VISIBLE);
		loginNow.setOnClickListener(this);
		myLikes.setOnClickListener(null);
		myWants.setOnClickListener(null);
		myEats.setOnClickListener(null);
		myUploads.setOnClickListener(null);
		myMap.setOnClickListener(null);
		overview.setOnClickListener(null);
		
		avatar.setImageUrl(StringUtil.EMPTY);
		
		// The field is cleared before the null fill, so a later resume has no old counts to
		// redraw.
		myCounts = null;
		fillMyCounts(null);
		CacheManager.setUrlCache(getActivity(), PROFILE_IDENTIFIER, StringUtil.EMPTY);
		
	}

	private void getMyCounts() {
		HttpCallback callback = new DefaultHttpCallback(getActivity()) {
			@Override
			public void onSucceed(ModelResult result) {
				// The field is replaced even by a null reply; a null leaves the text views as they
				// were.
				myCounts = (MyCounts) result.getObj();
				if (myCounts != null) {
					fillMyCounts(myCounts);
				}
			}
		};
		api.getUserCounts(getActivity(), callback);
	}

	private void fillMyCounts(MyCounts myCounts) {
		if (myCounts != null) {
			likesCount.setText(String.valueOf(myCounts.getFood_liked_count()));
			wantsCount
					.setText(String.valueOf(myCounts.getFood_stared_count()));
			eatsCount.setText(String.valueOf(myCounts
					.getFood_commented_count()));
			commentsCount.setText(String.valueOf(myCounts
					.getDish_commented_count()));
			// The indicator is only ever switched on here; a later count of 0 does not hide it.
			// For example, 3 uncommented dishes show it, and it stays until a null fill or a tap
			// on my_uploads.
			if (myCounts.getDish_uncommented_count() > 0) {
				uncommentIndicator.setVisibility(View.VISIBLE);
			}
		} else {

			likesCount.setText(StringUtil.EMPTY);
			wantsCount.setText(StringUtil.EMPTY);
			eatsCount.setText(StringUtil.EMPTY);
			commentsCount.setText(StringUtil.EMPTY);
			uncommentIndicator.setVisibility(View.GONE);
		}
	}

	private void initProfile() {
		// The cached draw decides whether the progress dialog is needed; the request is sent
		// either way, before the dialog appears.
		boolean cached = initProfileFromCache();

		HttpCallback callback = new DefaultHttpCallback(getActivity()) {
			@Override
			public void onSucceed(ModelResult result) {
				User newProfile = (User) result.getObj();
				compareUpdateProfile(newProfile);
			}

		};
		// The user id comes from the stored account; the reply goes through compareUpdateProfile.
		api.getUserById(getActivity(), callback, Util.getAccount(getActivity())
				.getUserId());
		if (!cached) {
			ProgressDlg.show(getActivity(), PROFILE_UPDATING);
		}
	}

	private boolean initProfileFromCache() {
		// A null result leaves the UI untouched and makes initProfileUI return false.
		profile = CacheManager.getUrlCache(getActivity(), PROFILE_IDENTIFIER,
				User.class);
		return initProfileUI();
	}

	private boolean initProfileUI() {
		boolean result = false;
		if (profile != null) {
			result = true;
			// Gender is compared with the localized male string; any other value, null included,
			// gets the female icon.
			if (getString(R.string.male).equals(profile.getGender())) {
				sex.setImageResource(R.drawable.ic_my_sex_male_small);
			} else {
				sex.setImageResource(R.drawable.ic_my_sex_female_small);
			}
			// An empty nickname falls back to the account name, and an empty signature falls back
			// to the no_personal_des text.
			String name = (StringUtil.isEmpty(profile.getNickname())) ? profile
					.getName() : profile.getNickname();
			nickname.setText(name);

			String sig = (StringUtil.isEmpty(profile.getSignature())) ? getString(R.string.no_personal_des)
					: profile.getSignature();
			signature.setText(sig);
			// The live location's city wins; otherwise the last city saved under CURRENT_CITY is
			// shown.
			if (LocationService.getCurrentLocation() != null) {
				currentLocation.setText(LocationService.getCurrentLocation().getCity());
			} else {
				currentLocation.setText(Util.getSharePersistent(getActivity(),
						"CURRENT_CITY"));
			}
			avatar.setDefaultResId(R.drawable.ic_menu_photo_default);
			avatar.setImageUrl(profile.getAvatar_url());
		}
		return result;
	}

	private void compareUpdateProfile(User newProfile) {
		// Uses User.equals to detect a change: a null reply is ignored, and an equal one causes no
		// redraw and no writes.
		if (newProfile != null && !newProfile.equals(profile)) {
			profile = newProfile;
			initProfileUI();
			// The cache holds the profile's own JSON, which initProfileFromCache reads back as a
			// User; nickname and avatar URL are also stored on their own preference keys.
			CacheManager.setUrlCache(getActivity(), PROFILE_IDENTIFIER,
					profile.getJsonString());
			Util.saveSharePersistent(getActivity(), "NICK_NAME",
					profile.getNickname());
			Util.saveSharePersistent(getActivity(), "AVATAR_URL",
					profile.getAvatar_url());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the edit and login screens are started for a result; the other panels just open
		// their screens.
		switch (v.getId()) {
		case R.id.profile_overview: {
			Intent i = new Intent(getActivity(), ProfileEditActivity.class);
			i.putExtra("profile",profile);
			// The request codes are started on the host activity, so its result handling must use
			// the same codes; REQUEST_PROFILE_EDIT comes back to onActivityResult below.
			getActivity().startActivityForResult(i, RequestCode.REQUEST_PROFILE_EDIT);
		} break;
		case R.id.login_now:
			getActivity().startActivityForResult(
					new Intent(getActivity(), AccountLoginActivity.class),
					RequestCode.REQUEST_FOR_LOGIN);
			break;
		case R.id.my_likes:
			getActivity().startActivity(
					new Intent(getActivity(), MyLikedActivity.class));
			break;
		case R.id.my_wants:
			getActivity().startActivity(
					new Intent(getActivity(), MyStaredActivity.class));
			break;
		case R.id.my_eats:
			getActivity().startActivity(
					new Intent(getActivity(), MyCommentsActivity.class));
			break;
		case R.id.my_uploads:
			getActivity().startActivity(
					new Intent(getActivity(), MyCommentedActivity.class));
			// Opening the uploads screen hides the indicator until a later counts reply reports
			// uncommented dishes again.
			uncommentIndicator.setVisibility(View.GONE);
			break;
		case R.id.my_map:
			getActivity().startActivity(
					new Intent(getActivity(), FoodMapActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the edit screen is handled; the edited User from the profile extra
		// goes through the same compare path, so an unchanged edit writes nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case RequestCode.REQUEST_PROFILE_EDIT:
				User newProfile = (User)data.getSerializableExtra("profile");
				compareUpdateProfile(newProfile);
				break;
			}
		}

	}

}
