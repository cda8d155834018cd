/*
 * Collects a name, email and phone from the user after a third-party sign-in and submits them to
 * register the account. The OauthInfo passed in the "oauth" intent extra pre-fills the name field
 * and supplies the uid sent with the request. The submit button drives oauthLogin, which posts the
 * form through OAuthAPI. oauthRegisterCallback then turns the server's Account into a locally
 * saved AccountModel before opening MainActivity. The provider that is sent and later saved both
 * come from the shared ThirdParty.provider value.
 */
package com.beldeno.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.openplatforms.ThirdParty;
import com.beldeno.sdk.android.api.OAuthAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.OauthInfo;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

public class OauthRenameActivity extends BaseActivity{
	/**
	 * Message shown in the progress dialog while the request is in flight.
	 */
	private final static String LOGINING = "提交中...";
	private ActionBar actionBar;
	private OauthInfo oauth;
	private EditText oauthName;
	private EditText oauthEmail;
	private EditText oauthPhone;
	private Button oauthSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_oauth);
		
		initActionBar();
		
		oauthName = (EditText)findViewById(R.id.oauth_name);
		oauthEmail = (EditText)findViewById(R.id.oauth_email);
		oauthPhone = (EditText)findViewById(R.id.oauth_phone);
		
		
		oauthSubmit = (Button)findViewById(R.id.oauth_login);
		oauthSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oauthLogin();
			}
		});
		
		// The extra is read after the click listener is wired, but clicks are dispatched on the
		// main thread only after onCreate returns, so oauth is assigned before oauthLogin can run.
		oauth = (OauthInfo)getIntent().getSerializableExtra("oauth");
		
		// When the extra is missing the name field stays empty for the user to fill in.
		if(oauth != null) {
			oauthName.setText(oauth.getUsername());
		}
	}


	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(getString(R.string.complete_info));
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		// The home icon, set to the back arrow in initActionBar, just closes this screen.
		case android.R.id.home:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		
		return consumed;
	}
	
	
	private void oauthLogin() {
		// Without a network connection this method returns without sending anything or showing the
		// dialog.
		if(Util.isNetworkAvailable(this)) {
			OAuthAPI api = new OAuthAPI(Util.getAccount(this));
			// City stays the empty string when LocationService has no current location.
			String city = StringUtil.EMPTY;
			BDLocation location = LocationService.getCurrentLocation();
			if(location != null) {
				city = location.getCity();
			}
			api.oauthRename(this, oauthRegisterCallback, ThirdParty.provider, oauth.getUid(), oauthName.getText().toString(), oauthEmail.getText().toString(), oauthPhone.getText().toString(), city);
			// Shown after oauthRename is called, so it covers the wait for oauthRegisterCallback.
			ProgressDlg.show(this, LOGINING);
		}
	}
	
	private HttpCallback oauthRegisterCallback = new DefaultHttpCallback(this) {

		@Override
		public void onSucceed(ModelResult result) {
			// The result object is cast to Account, and its token and user parts are copied field
			// by field into the AccountModel that Util.saveAccount stores.
			Account info =(Account)result.getObj();
			
			AccountModel account = new AccountModel();
			account.setToken(info.getToken().getToken());
			account.setExpiresIn(info.getToken().getExpir());
			account.setUserName(info.getUser().getName());
			account.setNickName(info.getUser().getNickname());
			account.setUserId(info.getUser().getId());
			account.setAvatarUrl(info.getUser().getAvatar_url());
			Util.saveAccount(OauthRenameActivity.this, account);
			// Records which provider signed in, under the THIRD_PARTY_PROVIDER key, next to the
			// saved account.
			Util.saveSharePersistent(OauthRenameActivity.this, "THIRD_PARTY_PROVIDER", ThirdParty.provider);
			// MainActivity gets a "refresh" extra of true; this screen is not finished here.
			startActivity(new Intent(OauthRenameActivity.this, MainActivity.class).putExtra("refresh", true));
		}
	};
}
