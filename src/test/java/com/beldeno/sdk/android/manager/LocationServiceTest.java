/*
 * Requests one location through LocationService and idles the main looper so the answer is
 * delivered. The listener must get exactly one fix with a city, and
 * LocationService.getCurrentLocation must return that same object.
 */
package com.beldeno.sdk.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	@Test
	public void startedServiceHandsTheFixToItsListenerAndToEveryReader() {
		final List<BDLocation> received = new ArrayList<BDLocation>();
		new LocationService(RuntimeEnvironment.getApplication()).requestLocation(
				new LocationService.OnReceiveLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						received.add(location);
					}
				});
		// The fix is delivered only when this idle runs; without it the list would stay empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		assertNotNull(received.get(0).getCity());
		// assertSame shows the service returns the very object it handed to the listener.
		assertSame(received.get(0), LocationService.getCurrentLocation());
	}
}
