/*
 * Builds the settings screen. The cache, feedback, about and update rows all send their clicks to
 * one onClick switch. The notification checkbox is restored from the shared preference
 * "NOTIFICATION_OPEN", which defaults to true. Each change to it turns push on or off and writes
 * the new value back. The update check turns off the automatic popup and registers a listener
 * before starting the request, so the listener's status switch picks between an update dialog and
 * a toast.
 */
package com.beldeno.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsActivity extends SingleTaskActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private RelativeLayout saveWifi, openGps, clearCache, feedback, aboutUs, checkUpdate;
	private CheckBox switchWifi, switchGps, switchNotification;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initActionBar();
		initView();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		// This screen shows no home icon, unlike the screens it opens. With nothing before the
		// title, a left padding of 10 pixels keeps the title text off the edge.
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setPadding(10, 0, 0, 0);
		customView.setText(getString(R.string.settings));
	}

	private void initView() {
		saveWifi = (RelativeLayout) findViewById(R.id.save_wifi);
		openGps = (RelativeLayout) findViewById(R.id.auto_open_gps);
		clearCache = (RelativeLayout) findViewById(R.id.clear_cache);
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		aboutUs = (RelativeLayout) findViewById(R.id.about_us);
		checkUpdate = (RelativeLayout) findViewById(R.id.check_update);

		switchWifi = (CheckBox) findViewById(R.id.switch_save_wifi);
		switchGps = (CheckBox) findViewById(R.id.switch_open_gps);
		switchNotification = (CheckBox) findViewById(R.id.switch_notification);
		// The saved state is applied before the listener is attached below. Restoring it therefore
		// does not fire onCheckedChanged and does not enable or disable push again at startup.
		switchNotification.setChecked(Util.getSharePersistentBoolean(
				this, "NOTIFICATION_OPEN", true));
		saveWifi.setOnClickListener(this);
		openGps.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		feedback.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		switchNotification.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache:
			clearCache();
			break;
		case R.id.feedback:
			startActivity(new Intent(this, SettingsFeedbackActivity.class));
			break;
		case R.id.about_us:
			startActivity(new Intent(this, SettingsAboutActivity.class));
			break;
		case R.id.check_update:
			checkUpdate();
			break;

		default:
			break;
		}
	}
	private void checkUpdate() {
		// With the automatic popup off, nothing is shown unless the listener below shows it. The
		// listener must be set before forceUpdate starts the request.
		UmengUpdateAgent.setUpdateAutoPopup(false);
    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingsActivity.this, updateInfo);
					break;
				case 1: // has no update
					Util.showToast(SettingsActivity.this, "已是最新版本");
					break;
				case 3: // time out
					Util.showToast(SettingsActivity.this, "超时,请检查网络连接");
					break;
				}
			}
		});
    	UmengUpdateAgent.forceUpdate(this);
	}

	private void clearCache() {
		// The cache database is deleted by its file name before CacheManager removes the cache
		// files. The toast appears only after both calls have returned.
		deleteDatabase("beldeno_cache_v3.db");
		CacheManager.clearAllCacheFiles(this);
		Util.showToast(this, "缓存已清除");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switch_notification:
			switchNotification(isChecked);
			// Push is switched first and the preference is saved after. initView reads the saved
			// value back the next time the screen is created.
			Util.saveSharePersistentBoolean(this, "NOTIFICATION_OPEN", isChecked);
			break;
		}
	}
	
	private void switchNotification(boolean open){
		//先是友盟设置的推送，默认开启
		//点击关闭时disable
		//点击开启时enable
		if(!open){
			// Turning off calls disable only when the agent reports itself enabled or the device
			// is registered. Turning on calls enable every time, whatever the current state.
			if(PushAgent.getInstance(this).isEnabled()||UmengRegistrar.isRegistered(this)){
				PushAgent.getInstance(this).disable();
			}
		}else{
			PushAgent.getInstance(this).enable();
		}
	}
}
