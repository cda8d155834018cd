/*
 * Stand-in for the Baidu location SDK's client (not served by any registry). This machine has no
 * GPS or network locator: a started client answers each request, posted to the main looper, with
 * the position the system properties give (defaults: Tian'anmen Square, Beijing):
 * stub.location.lat (39.915), stub.location.lng (116.404), stub.location.radius (30 m),
 * stub.location.city (北京), stub.location.addr (北京市东城区东长安街).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String key) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void requestLocation() {
		deliver(false);
	}

	public void requestPoi() {
		deliver(true);
	}

	private void deliver(final boolean poi) {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = new BDLocation(
						Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
						Double.parseDouble(System.getProperty("stub.location.lng", "116.404")),
						Float.parseFloat(System.getProperty("stub.location.radius", "30")),
						System.getProperty("stub.location.city", "北京"),
						System.getProperty("stub.location.addr", "北京市东城区东长安街"));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (poi) {
						l.onReceivePoi(fix);
					} else {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
	}
}
