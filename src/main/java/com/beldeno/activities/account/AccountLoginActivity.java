/*
 * Logs the user in, either with a name and password or through Renren, QQ or Sina Weibo. Each
 * provider's SDK hands an id and access token to oauthLogin, which sends them to the server and
 * saves the chosen provider. ThirdParty.provider is set when a provider button is clicked and is
 * read later in oauthLogin. An already registered OAuth user, like a password login, ends in
 * loginSuccess, which stores the account and opens MainActivity. An unregistered OAuth user goes
 * to OauthRenameActivity with the server's OauthInfo instead.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.openplatforms.RennLoginListener;
import com.beldeno.openplatforms.SinaClient;
import com.beldeno.openplatforms.SinaWeiboAuthListener;
import com.beldeno.openplatforms.TencentToken;
import com.beldeno.openplatforms.TencentUIListener;
import com.beldeno.openplatforms.ThirdParty;
import com.beldeno.sdk.android.api.AccountAPI;
import com.beldeno.sdk.android.api.OAuthAPI;
import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.OauthInfo;
import com.beldeno.sdk.android.model.Token;
import com.beldeno.sdk.android.model.UserLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.garreno.rennsdk.AccessToken;
import com.garreno.rennsdk.RennClient;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class AccountLoginActivity extends BaseActivity {
	/**
	 * This text appears in the progress dialog while the password login request runs.
	 */
	private static final String LOGINING = "正在登陆...";
	private EditText user;
	private EditText pwd;
	private Button login;
	private Button register;
	private ActionBar actionBar;
	private Tencent mTencent;
	private SinaClient sinaClient;
	private RennClient rennClient;
	private ImageButton renren;
	private ImageButton sina;
	private ImageButton tencent;
	private HttpCallback loginCallback = new DefaultHttpCallback(this) {
		@Override
		public void onSucceed(ModelResult result) {
			// The result object is cast straight to Account, and its token and user are passed on
			// to loginSuccess.
			Account account = (Account) result.getObj();		
			loginSuccess(account.getToken(), account.getUser());
		}
	};
	private HttpCallback oauthCallback = new DefaultHttpCallback(this) {
		@Override
		public void onSucceed(ModelResult result) {
			OauthInfo info = (OauthInfo) result.getObj();
			if (info != null) {
				// A registered value of 1 logs the user straight in. Any other value sends the
				// OauthInfo to the rename screen as the "oauth" extra.
				if (info.getRegistered() == 1) {
					loginSuccess(info.getToken(), info.getUser());
				} else {
					Intent i = new Intent(AccountLoginActivity.this, OauthRenameActivity.class);
					i.putExtra("oauth", info);
					startActivity(i);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login);

		initActionBar();

		user = (EditText) findViewById(R.id.user_name);
		pwd = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login_button);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		register = (Button) findViewById(R.id.register_button);
		register.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountLoginActivity.this, AccountSignupActivity.class));
			}
		});
		
		initRennLogin();		
		initQQLogin();
		initSinaLogin();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.login));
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

	private boolean emptyValidate() {
		// Returns true when any field is empty. Because of the short circuit, the password is not
		// checked once the name fails.
		return Util.emptyValidate(this, user)
				|| Util.emptyValidate(this, pwd);
	}

	private void login() {
		// A request is sent only when the network is up and both fields are filled. Otherwise
		// nothing happens beyond what the Util checks themselves do.
		if (Util.isNetworkAvailable(this) && !emptyValidate()) {
			AccountAPI api = new AccountAPI(Util.getAccount(this));
			api.setNeedAuthorize(false);
			api.login(this, loginCallback, user.getText().toString(), pwd
					.getText().toString());

			// The progress dialog is shown after the request starts; this class does not close it.
			ProgressDlg.show(this, LOGINING);
		}
	}
	
	private void oauthLogin(String oprovider, String openId, String token) {
		// An empty openId or token returns here, before any request and before the provider is
		// saved.
		if (StringUtil.isEmpty(openId) || StringUtil.isEmpty(token)) {
			return;
		}

		if (Util.isNetworkAvailable(this)) {
			OAuthAPI api = new OAuthAPI(Util.getAccount(this));
			api.oauthLogin(this, oauthCallback, oprovider, openId, token);
		}
		
		// The provider is saved whenever both values are present, whether or not the network
		// request was sent.
		Util.saveSharePersistent(this, "THIRD_PARTY_PROVIDER", ThirdParty.provider);
	}
	
	private void loginSuccess(Token token, UserLite user) {
		AccountModel account = new AccountModel();
		// The server's token and user fields are copied into an AccountModel, which
		// Util.saveAccount stores for later API calls.
		account.setToken(token.getToken());
		account.setExpiresIn(token.getExpir());
		account.setUserName(user.getName());
		account.setUserId(user.getId());
		account.setNickName(user.getNickname());
		account.setAvatarUrl(user.getAvatar_url());
		Util.saveAccount(this, account);

		// MainActivity gets refresh=true; this activity is not finished here.
		startActivity(new Intent(this, MainActivity.class)
			.putExtra("refresh", true));
	}
	
	private void initSinaLogin() {
		sinaClient = ThirdParty.getSinaClient(this);
		sinaClient.setAuthListener(new SinaWeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// The token is parsed from the SDK's result bundle and used only if it is non-null
				// and its session is valid.
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				if (accessToken != null && accessToken.isSessionValid()) {
					oauthLogin("weibo", accessToken.getUid(), accessToken.getToken());	
				}
			}			
		});
		
		sina = (ImageButton) findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				sinaClient.login();
				// The provider is recorded as soon as the click starts login, before the SDK
				// replies.
				ThirdParty.provider = "weibo";
			}
		});
	}
	
	private void initQQLogin() {
		mTencent = ThirdParty.getTencentClient(getApplicationContext());
		tencent = (ImageButton) findViewById(R.id.qq);
		final IUiListener uiListener = new TencentUIListener() {
			@Override
			public void onComplete(Object response) {
				Gson gson = new Gson();
				// The QQ response is turned into a string and parsed as JSON to get its openid and
				// access_token fields.
				TencentToken token = gson.fromJson(response.toString(),
						TencentToken.class);
				oauthLogin("tencent", token.getOpenid(), token.getAccess_token());
			}
		};

		tencent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login uses the "all" scope, and uiListener receives the result.
				mTencent.login(AccountLoginActivity.this, "all", uiListener);
				ThirdParty.provider = "tencent";
			}
		});
	}
	
	private void initRennLogin() {
		rennClient = ThirdParty.getRennClient(this);
		renren = (ImageButton) findViewById(R.id.renren);
		rennClient.setLoginListener(new RennLoginListener(){
			@Override
			public void onLoginSuccess() {
				AccessToken accessToken = rennClient.getAccessToken();
				// The Renren uid is numeric, so it is turned into a string to fit oauthLogin's
				// openId parameter.
				oauthLogin("renren", String.valueOf(rennClient.getUid()), accessToken.accessToken);
			}	
		});
		
		renren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rennClient.login(AccountLoginActivity.this);
				ThirdParty.provider = "renren";
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to sinaClient so it can finish a login started by
		// sinaClient.login().
		sinaClient.onActivityResult(requestCode, resultCode, data);
	}
}
