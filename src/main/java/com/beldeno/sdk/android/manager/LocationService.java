/*
 * Wraps a Baidu LocationClient that is configured once in the constructor, and stores each
 * received fix in a static field readable through getCurrentLocation. requestLocation starts the
 * client and records the caller's listener. The inner LocationListener notifies that listener when
 * a non-null location arrives. POI results update the stored location without notifying the
 * listener.
 */
package com.beldeno.sdk.android.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beldeno.sdk.android.config.Configuration;

public class LocationService {
	
	private LocationClient mLocClient = null;
	
	private OnReceiveLocationListener onReceiveLocationListener;
	
	private BDLocationListener myListener = new LocationListener();
	/**
	 * Static, so every instance writes to and reads from the same last location.
	 */
	private static BDLocation currentLocation;
	
	

	public static BDLocation getCurrentLocation() {
		return currentLocation;
	}

	public LocationService(Context context) {
		
		// -----------location config ------------
		mLocClient = new LocationClient(context);
		mLocClient.setAK(Configuration.BAIDU_LOC_SDK_ACCESS_KEY);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setAddrType("all");
		locationClientOption.setCoorType("bd09ll");
		locationClientOption.disableCache(true);
		locationClientOption.setPoiNumber(5);
		locationClientOption.setPoiDistance(1000); // poi查询距离  
		locationClientOption.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocClient.setLocOption(locationClientOption);

	}

	/**
	 * Starts the client and requests a fix only if it is not yet running; while it runs, a call
	 * just replaces the listener.
	 */
	public void requestLocation(OnReceiveLocationListener onReceiveLocationListener){
		this.onReceiveLocationListener =onReceiveLocationListener;
		if(null != mLocClient && !mLocClient.isStarted()){
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}
	public void stopLocationClient(){
		if(mLocClient.isStarted()){
			mLocClient.stop();
		}
	}

	public void requestPoi() {
		if(null != mLocClient){
			// Unlike requestLocation, this calls start on every invocation, and requestPoi runs
			// only once the client reports it has started.
			mLocClient.start();
			if(mLocClient.isStarted()){
				mLocClient.requestPoi();
			}
		}

	}
	public interface OnReceiveLocationListener{
		void onReceiveLocation(BDLocation location);
	}
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				currentLocation = location;
				if (null != onReceiveLocationListener)
					onReceiveLocationListener.onReceiveLocation(currentLocation);
			}
		}


		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				currentLocation = poiLocation;
			}
		}
	}
}
