/*
 * Settings tab. Three checkboxes are stored as booleans in shared preferences, and other rows
 * clear the caches, open the feedback and about screens, check for an app update through the Umeng
 * update agent, and log out through the host MainActivity. A tap on a switch row toggles its
 * checkbox, and the checkbox change listener is the single place that saves the preference, so
 * both kinds of tap take the same path. The notification switch also turns the push agent on or
 * off before its value is saved.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.beldeno.R;
import com.beldeno.activities.settings.SettingsAboutActivity;
import com.beldeno.activities.settings.SettingsFeedbackActivity;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class FragmentSettings extends Fragment implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
	
	private RelativeLayout saveWifi;
	private RelativeLayout openGps;
	private RelativeLayout clearCache;
	private RelativeLayout feedback;
	private RelativeLayout aboutUs;
	private RelativeLayout checkUpdate;
	private RelativeLayout logout;
	
	private CheckBox switchWifi;
	private CheckBox switchGps;
	private CheckBox switchNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The update SDK keeps its listener statically; it must not hold on to this tab.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.settings, null);
		initView(v);
		return v;
	}
	
	private void initView(View v){
		saveWifi = (RelativeLayout)v.findViewById(R.id.save_wifi);
		openGps = (RelativeLayout)v.findViewById(R.id.auto_open_gps);
		clearCache = (RelativeLayout)v.findViewById(R.id.clear_cache);
		feedback = (RelativeLayout)v.findViewById(R.id.feedback);
		aboutUs = (RelativeLayout)v.findViewById(R.id.about_us);
		checkUpdate = (RelativeLayout)v.findViewById(R.id.check_update);
		logout = (RelativeLayout)v.findViewById(R.id.logout);
		
		switchWifi = (CheckBox)v.findViewById(R.id.switch_save_wifi);
		switchGps = (CheckBox)v.findViewById(R.id.switch_open_gps);
		switchNotification = (CheckBox)v.findViewById(R.id.switch_notification);
		
		// States are restored before the listeners are attached, so restoring them does not fire
		// onCheckedChanged, save again or touch the push agent. Wifi and GPS default to off,
		// notifications to on.
		switchWifi.setChecked(Util.getSharePersistentBoolean(getActivity(), "SWITCH_OPEN_WIFI",false));
		switchGps.setChecked(Util.getSharePersistentBoolean(getActivity(), "SWITCH_OPEN_GPS",false));
		switchNotification.setChecked(Util.getSharePersistentBoolean(getActivity(), "NOTIFICATION_OPEN", true));
		
		saveWifi.setOnClickListener(this);
		openGps.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		feedback.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		logout.setOnClickListener(this);
		
		switchNotification.setOnCheckedChangeListener(this);
		switchWifi.setOnCheckedChangeListener(this);
		switchGps.setOnCheckedChangeListener(this);
		
		// The logout row's visibility is set once per view creation, from the login state at that
		// moment.
		if(!Util.isLogin(getActivity())){
			logout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.save_wifi :
			// toggle fires onCheckedChanged, which saves the new value; the GPS row works the same
			// way.
			switchWifi.toggle();
			break;
		case R.id.auto_open_gps :
			switchGps.toggle();
			break;
		case R.id.clear_cache : 
			clearCache();
			break;
		case R.id.feedback :
			startActivity(new Intent(getActivity(),SettingsFeedbackActivity.class));
			break;
		case R.id.about_us :
			startActivity(new Intent(getActivity(),SettingsAboutActivity.class));
			break;
		case R.id.check_update :
			checkUpdate();
			break;
		case R.id.logout :
			// The cast requires the host to be MainActivity; any other host throws
			// ClassCastException here.
			MainActivity activity = (MainActivity)getActivity();
			activity.logout();
			break;
		}
	}
	
	private void checkUpdate(){
		// Auto popup is turned off so the listener below decides what to show; each check installs
		// a new listener, and onDestroy clears it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// An answer that comes after the tab has left its activity has nowhere to show.
				if (getActivity() == null) {
					return;
				}
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(),updateInfo);
					break;
				case 1: // has no update
					Util.showToast(getActivity(), "已是最新版本");
					break;
				case 2: // none wifi
					break;
				case 3: // time out
					Util.showToast(getActivity(), "超时,请检查网络连接");
					break;
				}
			}
		});
		// Starts the update check at once; its result arrives in onUpdateReturned.
		UmengUpdateAgent.forceUpdate(getActivity());
	}
	private void clearCache() {
		// Deletes the named cache database first, then the cache files, and only then shows the
		// toast.
		getActivity().deleteDatabase("beldeno_cache_v3.db");
		CacheManager.clearAllCacheFiles(getActivity());
		Util.showToast(getActivity(), "缓存已清除");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.switch_save_wifi :
			Util.saveSharePersistentBoolean(getActivity(),"SWITCH_OPEN_WIFI", isChecked);
			break;
		case R.id.switch_open_gps :
			Util.saveSharePersistentBoolean(getActivity(),"SWITCH_OPEN_GPS", isChecked);
			break;
		case R.id.switch_notification :
			switchNotification(isChecked);
			// The push agent is switched before the preference is saved.
			Util.saveSharePersistentBoolean(getActivity(),"NOTIFICATION_OPEN", isChecked);
			break;
		}
	}
	
	private void switchNotification(boolean open){
		if(!open){
			// Disable is called only if the agent reports itself enabled or the registrar reports
			// a registration; turning notifications on always calls enable.
			if(PushAgent.getInstance(getActivity()).isEnabled() || UmengRegistrar.isRegistered(getActivity())){
				PushAgent.getInstance(getActivity()).disable();
			}
		} else {
			PushAgent.getInstance(getActivity()).enable();
		}
	}

}
