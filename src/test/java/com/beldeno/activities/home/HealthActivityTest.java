/*
 * Checks that the first home button opens HealthActivity with the action-bar title 周边, and that
 * its pull-to-refresh list holds four restaurants, each carrying its dishes. The first row's
 * nested grid shows that restaurant's one dish.
 */
package com.beldeno.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.sdk.android.model.RestLite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

	@Test
	public void nearbyButtonListsRestaurantsWithTheirDishes() throws Exception {
		Drive.backend();
		HealthActivity nearby = (HealthActivity) Drive.homeButton(0);
		assertEquals("周边", ((TextView) nearby.getSupportActionBar().getCustomView()).getText().toString());
		// Advances the main looper clock by 100 ms so that work posted with a delay can run before
		// the list is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.list)).getRefreshableView();
		// Waits for all four items and for at least one laid-out row, since getChildAt(0) is read
		// below.
		Drive.until(() -> list.getCount() == 4 && list.getChildCount() > 0);
		RestLite first = (RestLite) list.getAdapter().getItem(0);
		// nearest first from the stand-in's position in Beijing
		assertEquals("全聚德(前门店)", first.getName());
		assertEquals(1, first.getDishes().size());
		GridView dishes = (GridView) list.getChildAt(0).findViewById(R.id.rest_foods);
		assertEquals(1, dishes.getCount());
	}
}
