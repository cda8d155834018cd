/*
 * Tests NearbyMapActivity, reached from MainActivity's onUrisGot through the add flow with a new
 * restaurant name. openMap keeps the flow activity in a field so a test can hand the map's result
 * back to it. One test long-presses the map to fill the address, presses the done action and
 * checks that the flow opens AddRestMatchDishPhotoActivity with the new restaurant. The other
 * checks the toasts for a missing name and address, and that a guest is sent to login.
 */
package com.beldeno.activities.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.home.AddRestMatchDishPhotoActivity;
import com.beldeno.activities.home.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapActivityTest {
	/**
	 * Set by openMap; a test reads it after the map screen is open.
	 */
	private Activity flow;

	/** Main hands the picked photos to the add flow; a new name there opens the map. */
	private NearbyMapActivity openMap() throws Exception {
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		// A single file Uri that is never read; only the size of the photo list is checked later.
		main.onUrisGot(new ArrayList<Uri>(Collections.singletonList(Uri.parse("file:///sdcard/a.jpg"))));
		flow = Drive.next(main);
		((EditText) flow.findViewById(R.id.search_text)).setText("老王面馆");
		flow.findViewById(R.id.use_new_address).performClick();
		return (NearbyMapActivity) Drive.next(flow);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void longPressFillsTheAddressAndDoneHandsTheNewRestaurantToTheFlow() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		NearbyMapActivity map = openMap();
		// The name typed in the flow carries over into the map's name field.
		assertEquals("老王面馆", text(map, R.id.rest_name));
		// about 2 km south-west of the own position, beside a seed restaurant
		map.mBaiduMap.performLongClick(-149, 486);
		// The address fills in later, so the test polls until the field is not empty.
		Drive.until(() -> text(map, R.id.rest_address).length() > 0);
		assertTrue(text(map, R.id.rest_address).startsWith("北京市全聚德(前门店)附近"));
		// The long press leaves one overlay on the map.
		assertEquals(1, map.mBaiduMap.getOverlays().size());
		map.getWindow().getDecorView().findViewById(1).performClick();
		// Done finishes the map only later, so the test polls for isFinishing.
		Drive.until(map::isFinishing);
		Intent result = shadowOf(map).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		// The map's result is handed back to the flow as if the map returned it.
		shadowOf(flow).receiveResult(map.getIntent(), Activity.RESULT_OK, result);
		Intent next = shadowOf(flow).getNextStartedActivity();
		assertEquals(AddRestMatchDishPhotoActivity.class.getName(), next.getComponent().getClassName());
		// The flow forwards the restaurant's id, name, address and photo list to
		// AddRestMatchDishPhotoActivity.
		assertEquals(6, next.getIntExtra("restId", -1));
		assertEquals("老王面馆", next.getStringExtra("restName"));
		assertEquals(text(map, R.id.rest_address), next.getStringExtra("restAddr"));
		assertEquals(1, next.getParcelableArrayListExtra("selectedUrls").size());
	}

	@Test
	public void doneWantsNameAndAddressThenSendsAGuestToLogin() throws Exception {
		Drive.backend();
		NearbyMapActivity map = openMap();
		// search_cancel leaves the name field empty, which the next toast shows.
		map.findViewById(R.id.search_cancel).performClick();
		map.getWindow().getDecorView().findViewById(1).performClick();
		assertEquals("请填写餐馆名称", ShadowToast.getTextOfLatestToast());
		((EditText) map.findViewById(R.id.rest_name)).setText("老王面馆");
		map.getWindow().getDecorView().findViewById(1).performClick();
		assertEquals("请填写餐馆地址", ShadowToast.getTextOfLatestToast());
		// a tap on the own position takes the located address
		assertTrue(map.mBaiduMap.performClick(0, 0));
		assertEquals("北京市东城区东长安街", text(map, R.id.rest_address));
		map.getWindow().getDecorView().findViewById(1).performClick();
		// A guest who gives a name and an address is sent to login, and the map stays open.
		assertEquals(AccountLoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertFalse(map.isFinishing());
	}
}
