/*
 * Tests the food map screen against the backend prepared by Drive, logged in as the same user in
 * each test. The first test reaches the map from the profile tab and waits for its description. It
 * then zooms in, expecting the zoom control to stay disabled until the new level is ready, even
 * when that level's image download is refused, and finally opens the share dialog. The second test
 * starts the home package's FoodMapActivity directly with every download refused and waits for the
 * zoom control to come back. The ImageLoader download switch is global, so each test turns it back
 * off in a finally block.
 */
package com.beldeno.activities.foodmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodMapActivityTest {

	@Test
	public void mapIsBuiltShownZoomedAndShared() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		MainActivity main = Drive.tab(R.id.menu_profile);
		main.findViewById(R.id.my_map).performClick();
		FoodMapActivity map = (FoodMapActivity) Drive.next(main);
		TextView des = (TextView) map.findViewById(R.id.map_des);
		// the screen asks again 2 s after the map was queued: the clock moves on while it waits
		Drive.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The wait ends as soon as the description view holds any text.
			return des.length() > 0;
		});
		// eaten only: 北京烤鸭 (liked, wanted and uploaded dishes and an unrated one don't count), more than one of two other users
		assertEquals("我是xiaoming，我吃过全国1个省份的美食，1道菜，超过了全国50%的吃货", des.getText().toString());
		View zoomIn = map.findViewById(R.id.scale_add);
		Drive.until(zoomIn::isEnabled);
		zoomIn.performClick();
		// The button is disabled right after the click, so a second zoom cannot start while a
		// level is loading.
		assertFalse(zoomIn.isEnabled());
		Drive.until(zoomIn::isEnabled);
		// a level whose picture can't be fetched gives the controls back
		ImageLoader.getInstance().denyNetworkDownloads(true);
		try {
			zoomIn.performClick();
			Drive.until(zoomIn::isEnabled);
			// Once the control is back, the loading bar must also be gone, not left spinning over
			// the failed level.
			assertEquals(View.GONE, map.findViewById(R.id.loading_bar).getVisibility());
		} finally {
			ImageLoader.getInstance().denyNetworkDownloads(false);
		}

		map.findViewById(R.id.share_food_map).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The looper is idled so the pending fragment transaction commits before the dialog is
		// looked up by its tag.
		assertNotNull(map.getSupportFragmentManager().findFragmentByTag("share dialog"));
	}

	@Test
	public void zoomComesBackWhenAMapImageFailsToLoad() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		ImageLoader.getInstance().denyNetworkDownloads(true);
		try {
			// Fully qualified because this package has its own FoodMapActivity; this test drives
			// the one in the home package.
			com.beldeno.activities.home.FoodMapActivity map = Drive.start(com.beldeno.activities.home.FoodMapActivity.class, new Intent());
			TextView des = (TextView) map.findViewById(R.id.map_des);
			Drive.until(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				return des.length() > 0;
			});
			View zoomIn = map.findViewById(R.id.scale_add);
			// The test passes only if zoom becomes enabled even though every map image download is
			// refused.
			Drive.until(zoomIn::isEnabled);
		} finally {
			ImageLoader.getInstance().denyNetworkDownloads(false);
		}
	}
}
