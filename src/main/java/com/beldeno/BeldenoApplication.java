/*
 * Prepares process-wide services when the app starts and holds route results that screens share
 * through the Application object. onCreate reads screen info, runs GlobalUtils.startup, turns on
 * crash reporting outside debug builds, then initializes the configuration, the image loader and
 * push-notification click handling, in that order. The three route lists have no value until a
 * caller uses the matching setter. The setters store the caller's list reference, so every screen
 * reading it sees the same list.
 */
package com.beldeno;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.beldeno.sdk.android.config.Configuration;
import com.beldeno.utils.GlobalUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are posted to formUri. In TOAST mode the user sees the crash_toast_text resource
 * as a toast, and no force-close dialog follows it.
 */
@ReportsCrashes(
		formUri = "https://crash-reports.example/error/android",
		formKey = "", 
		mode = ReportingInteractionMode.TOAST,
		forceCloseDialogAfterToast = false,
		resToastText = R.string.crash_toast_text)
public class BeldenoApplication extends Application {
	/**
	 * Route fields are written by the setters below and read by other screens through the
	 * Application instance; each stays null until its setter runs.
	 */
	private List<DrivingRouteLine> carRoutes;
	private List<WalkingRouteLine> walkRoutes;
	private List<TransitRouteLine> lineRoutes;
	
	@Override
	public void onCreate() {
		super.onCreate();

		GlobalUtils.getScreenInfo(this); 
		GlobalUtils.startup();
		// ACRA is initialized only when BuildConfig.DEBUG is false, which is the value in the
		// generated class.
		if (!BuildConfig.DEBUG) {
			ACRA.init(this);
		}

		Configuration.init(this);
		initImageLoader();
		initUmengNotification();
	}

	private void initUmengNotification() {
        // Open the notification's custom URI in a viewing activity
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            	// The message's custom field is parsed as a URI, and ACTION_VIEW lets the system
            	// choose which activity shows it.
            	Uri uri = Uri.parse(msg.custom);
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(uri);
            	// NEW_TASK is required because startActivity is called from the Application
            	// context, not from an activity.
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(intent);
            }
        };
        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);
	}

	// Initial image loader
	private void initImageLoader() {
		// This uses the library's default settings. ImageLoader must be initialized before any
		// image is displayed, which is why it runs in onCreate.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
	}
	

	public List<DrivingRouteLine> getCarRoutes() {
		return carRoutes;
	}

	public void setCarRoutes(List<DrivingRouteLine> carRoutes) {
		this.carRoutes = carRoutes;
	}

	public List<WalkingRouteLine> getWalkRoutes() {
		return walkRoutes;
	}

	public void setWalkRoutes(List<WalkingRouteLine> walkRoutes) {
		this.walkRoutes = walkRoutes;
	}

	public List<TransitRouteLine> getLineRoutes() {
		return lineRoutes;
	}

	public void setLineRoutes(List<TransitRouteLine> lineRoutes) {
		this.lineRoutes = lineRoutes;
	}
}
