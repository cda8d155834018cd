/*
 * Shows the signed-in user's profile, drawn first from the cached User and then refreshed from a
 * server request for the account's own user id. A fetched or edited User replaces the shown one
 * only when it is non-null and not equal to it; it is then redrawn, written back to the cache, and
 * its nickname and avatar URL are saved to shared persistent storage. A progress dialog appears
 * only when the cache held nothing. The edit menu item opens ProfileEditActivity, whose result
 * goes through the same compare step. The logout button clears the account and any third-party
 * session, then returns to MainActivity.
 */
package com.beldeno.activities.profile;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.openplatforms.ThirdParty;
import com.beldeno.sdk.android.api.UserAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.User;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class ProfileActivity extends SingleTaskActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
	
	private ActionBar actionBar;
	private AsyncImageView avatar;
	private TextView nickname;
	private TextView signature;
	private TextView currentLocation;
	private Button logout;
	private ImageView sex;
	/**
	 * The profile now on screen; it is null until the cache or the server supplies one, and it is
	 * compared against each new User.
	 */
	private User profile;
	
	private UserAPI api;
	//页面初始化时更新资料时更新本地缓存
	private static final String PROFILE_IDENTIFIER = "profile_identifier";
	/**
	 * Shown only when no cached profile exists.
	 */
	private static final String PROFILE_UPDATING = "正在获取个人信息，请稍后...";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		
		initActionBar();
		initView();
		initProfile();
	}
	
    private void initActionBar(){
    	actionBar = super.getInitActionBar();
    	actionBar.setHomeButtonEnabled(false);
    	actionBar.setDisplayShowTitleEnabled(false);
    	// The bar is transparent and shows only the custom title, with no home button.
    	actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    	actionBar.setCustomView(R.layout.actionbar_title_text);
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	
    	TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.my_profile));
    }
    
	/**
	 * 初始化页面元素
	 */
	private void initView(){
		avatar = (AsyncImageView) findViewById(R.id.profile_avatar);
		avatar.setRound(true);
		sex = (ImageView) findViewById(R.id.sex);
		nickname = (TextView) findViewById(R.id.nickname);
		signature = (TextView) findViewById(R.id.signature);
		currentLocation = (TextView) findViewById(R.id.current_location);
		logout = (Button) findViewById(R.id.logout);
		// This activity is the only click listener set here, so onClick treats every click as
		// logout.
		logout.setOnClickListener(this);
		
	}
	
	private void initProfile(){
		// The cache is read first, so a stored profile appears at once while the server request
		// runs.
		boolean doneFromCache = initProfileFromCache();
		//初始化个人信息
		api = new UserAPI(Util.getAccount(this));
		HttpCallback callback = new DefaultHttpCallback(this) {
			
			@Override
			public void onSucceed(ModelResult result) {
				User newProfile = (User) result.getObj();
				compareUpdateProfile(newProfile);
			}
		};
		// Asks for the signed-in account's own user; the reply goes to compareUpdateProfile.
		api.getUserById(this, callback, Util.getAccount(this).getUserId());
		// The spinner appears only when the cache held no profile.
		if(!doneFromCache){
			ProgressDlg.show(this, PROFILE_UPDATING);
		}
	}
	
	private boolean initProfileFromCache() {
		// This is null when nothing is cached, and initProfileUI then returns false and leaves the
		// views alone.
		profile = CacheManager.getUrlCache(this, PROFILE_IDENTIFIER, User.class);
		return initProfileUI();
	}

	private boolean initProfileUI() {
		if (profile != null) {
			// Any gender other than the male string, including null, gets the female icon.
			if (this.getString(R.string.male).equals(profile.getGender())) {
				sex.setImageResource(R.drawable.ic_myinfo_sex_male);
			} else {
				sex.setImageResource(R.drawable.ic_myinfo_sex_female);
			}
			// The nickname wins; an empty one falls back to the account name.
			String name = StringUtil.isEmpty(profile.getNickname()) ? profile
					.getName() : profile.getNickname();
			nickname.setText(name);

			String sig = StringUtil.isEmpty(profile.getSignature()) ? getString(R.string.no_personal_des)
					: profile.getSignature();
			signature.setText(sig);

			// Uses the live location's city if LocationService has one, else the city saved under
			// CURRENT_CITY.
			if (LocationService.getCurrentLocation() != null) {
				currentLocation.setText(LocationService.getCurrentLocation()
						.getCity());
			} else {
				currentLocation.setText(Util.getSharePersistent(this,
						"CURRENT_CITY"));
			}
			avatar.setDefaultResId(R.drawable.ic_menu_photo_default);
			avatar.setImageUrl(profile.getAvatar_url());
			return true;
		}
		return false;
	}

	/**
	 * 比较并更新信息
	 */
	private void compareUpdateProfile(User newProfile) {
		// Null replies and users equal to the shown one by User.equals are ignored, so unchanged
		// data causes no redraw or writes.
		if(newProfile != null && !newProfile.equals(profile)){
			// Assigned before initProfileUI, which reads the field.
			profile = newProfile;
			initProfileUI();
			//更新缓存
			CacheManager.setUrlCache(this, PROFILE_IDENTIFIER, profile.getJsonString());
			//更新本地存储
			Util.saveSharePersistent(this, "NICK_NAME", profile.getNickname());
			// Nickname and avatar URL are also stored as separate shared persistent values next to
			// the cached JSON.
			Util.saveSharePersistent(this, "AVATAR_URL", profile.getAvatar_url());
		}
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Adds the edit action, whose clicks go to onMenuItemClick.
    	MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_edit, R.string.edit_my_profile);
    	item.setOnMenuItemClickListener(this);
    	
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean consumed = false;
        switch (item.getItemId()) {
            // Home is consumed with no action, since the home button is disabled.
            case android.R.id.home:
            	consumed = true;
                break;
            
            default:
            	consumed = super.onOptionsItemSelected(item);
            	break;
        }
        return consumed;
    }

	@Override
	public void onClick(View v) {
		//清除账户信息
		Util.clearAccount(this);
		// The provider is read before its key is cleared below; only tencent and renren have a
		// session to end, and other values go straight to clearing.
		String provider = Util.getSharePersistent(this, "THIRD_PARTY_PROVIDER");
		if("tencent".equals(provider)){
			ThirdParty.getTencentClient(getApplicationContext()).logout(this);
		}else if("renren".equals(provider)){
			ThirdParty.getRennClient(this).logout();
		}
		//清楚第三方资料信息
		Util.clearSharePersistent(this, "THIRD_PARTY_PROVIDER");
		// MainActivity gets refresh=true and this screen finishes, so back doesn't return to the
		// logged-out profile.
		startActivity(new Intent(this, MainActivity.class).putExtra("refresh", true));
		this.finish();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent i = new Intent(this, ProfileEditActivity.class);
		// The shown profile goes to the editor, which hands the edited User back under the same
		// key.
		i.putExtra("profile", profile);
		// This request code is the one onActivityResult checks for the edit screen's result.
		startActivityForResult(i, RequestCode.REQUEST_PROFILE_EDIT);
		// Returning false lets the item go on to onOptionsItemSelected, whose default branch
		// passes it to super.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edited profile goes through the same compare-and-save path as a server update.
		if(RESULT_OK == resultCode){
			switch (requestCode) {
				// returned from the profile edit screen
				case RequestCode.REQUEST_PROFILE_EDIT:
					// A missing extra gives null, which compareUpdateProfile ignores.
					User user = (User) data.getSerializableExtra("profile");
					compareUpdateProfile(user);
					break;
				default:
					break;
			}
		}
	}
}
