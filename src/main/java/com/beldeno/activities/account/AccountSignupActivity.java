/*
 * Registers a new account from a name, password and email. It also sends a fixed empty string and
 * the city from LocationService if a location was known when the screen was built. On success, the
 * returned token and user are stored as the app's account in the same way as at login, and
 * MainActivity opens with refresh=true.
 */
package com.beldeno.activities.account;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.AccountAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

public class AccountSignupActivity extends BaseActivity {
	/**
	 * This text appears in the progress dialog while the registration request runs.
	 */
	private static final String REGISTERING = "正在注册...";
	private EditText user;
	private EditText pwd;
	private EditText email;
	private Button register;
	private ActionBar actionBar;
	/**
	 * The city starts empty and is filled only in initView, if a current location exists then. It
	 * is not updated later.
	 */
	private String city = StringUtil.EMPTY;
	private HttpCallback registerCallback = new DefaultHttpCallback(this) {		
		@Override
		public void onSucceed(ModelResult result) {			
			// The result object is cast to Account. Its token and user must both be present,
			// because their fields are copied without null checks.
			Account info = (Account) result.getObj();		
			// save application level account info
			AccountModel account = new AccountModel();
			account.setToken(info.getToken().getToken());
			account.setExpiresIn(info.getToken().getExpir());
			account.setUserName(info.getUser().getName());
			account.setUserId(info.getUser().getId());
			account.setNickName(info.getUser().getNickname());
			account.setAvatarUrl(info.getUser().getAvatar_url());
			Util.saveAccount(AccountSignupActivity.this, account);

			startActivity(new Intent(AccountSignupActivity.this, MainActivity.class)
				.putExtra("refresh", true));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register);

		initActionBar();		
		initView();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.register));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void initView() {
		user = (EditText) findViewById(R.id.user_name);
		pwd = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		register = (Button) findViewById(R.id.submit_button);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A request is sent only when the network is up and none of the three fields is
				// empty.
				if (Util.isNetworkAvailable(AccountSignupActivity.this)
						&& !emptyValidate()) {
					AccountAPI api = new AccountAPI(Util.getAccount(AccountSignupActivity.this));
					api.setNeedAuthorize(false);
					// The fifth argument is always an empty string, and city is whatever initView
					// found.
					api.register(AccountSignupActivity.this, registerCallback,
							user.getText().toString(),
							pwd.getText().toString(),
							email.getText().toString(), StringUtil.EMPTY, city);

					ProgressDlg.show(AccountSignupActivity.this, REGISTERING);
				}
			}
		});

		// This runs before any click can reach the listener, so the city is already set whenever a
		// request is sent.
		if (LocationService.getCurrentLocation() != null) {
			city = LocationService.getCurrentLocation().getCity();
		}
	}
	
	private boolean emptyValidate() {
		// Returns true as soon as one field is found empty, checking name, then password, then
		// email.
		return Util.emptyValidate(this, user)
				|| Util.emptyValidate(this, pwd)
				|| Util.emptyValidate(this, email);
	}

}
