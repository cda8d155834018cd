/*
 * Tests of the place screen reached from a dish's places tab and of the screens it opens: route,
 * restaurant album with photo browser, and restaurant comments. The helpers place, list, rows and
 * comments are reused by the restaurant comment tests. place opens the dish and taps a row of tab
 * 3. comments taps the comments button in the first row of the place's list and waits for its
 * first page.
 */
package com.beldeno.activities.dish;

import static com.beldeno.activities.dish.DishDetailActivityTest.open;
import static com.beldeno.activities.dish.DishDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.images.AlbumActivity;
import com.beldeno.activities.images.PhotoBrowseActivity;
import com.beldeno.sdk.android.model.Restaurant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DishRestaurantActivityTest {

	@Before
	public void backend() throws Exception {
		Drive.backend();
	}

	/** Opens the place in this row of the dish's places tab. */
	static DishRestaurantActivity place(int foodId, int index) throws Exception {
		// Each call opens a new dish screen, so calling place twice gives two separate detail
		// screens.
		DishDetailActivity dish = open(foodId);
		row(dish, 3, index).performClick();
		DishRestaurantActivity place = (DishRestaurantActivity) Drive.next(dish);
		// The place list gets an adapter only after its data arrives, which is what this waits
		// for.
		Drive.until(() -> ((ListView) place.findViewById(R.id.list)).getAdapter() != null);
		return place;
	}

	static ListView list(DishRestaurantCommentsActivity comments) {
		// The pull-to-refresh widget wraps a plain ListView, which holds the adapter.
		return ((PullToRefreshListView) comments.findViewById(R.id.list)).getRefreshableView();
	}

	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row is rebuilt from the adapter and ends with "--\n", the same format as the
			// detail screen's tab text.
			out.append(Drive.texts(list.getAdapter().getView(i, null, list))).append("--\n");
		}
		return out.toString();
	}

	/** The comments screen of a place, with its first page loaded. */
	static DishRestaurantCommentsActivity comments(DishRestaurantActivity place) throws Exception {
		ListView list = (ListView) place.findViewById(R.id.list);
		// The comments button sits in row 0 of the place list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.comments).performClick();
		DishRestaurantCommentsActivity comments = (DishRestaurantCommentsActivity) Drive.next(place);
		// A 100 ms advance lets main-thread work posted with a delay run before the count check
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Drive.until(() -> list(comments).getAdapter().getCount() > 0);
		return comments;
	}

	@Test
	public void placeOpensItsRestaurantAlbumAndComments() throws Exception {
		DishRestaurantActivity place = place(1, 0);
		ListView list = (ListView) place.findViewById(R.id.list);
		// The first row is the summary with rating, type, description, album and comment count.
		// The second holds the address, phone and route link.
		assertEquals("陈麻婆豆腐(总店)\n4.5分\n单店\n老店。\n餐厅相册\n餐厅评论(1)\n--\n"
				+ "陈麻婆豆腐(总店)\n成都市青羊区西玉龙街197号\n028-86754512 \n路线规划\n--\n", rows(list));
		list.getAdapter().getView(1, null, list).findViewById(R.id.view_route).performClick();
		// The route link starts an activity with the Restaurant in its "restaurant" extra.
		assertEquals("陈麻婆豆腐(总店)", ((Restaurant) shadowOf(place).getNextStartedActivity().getSerializableExtra("restaurant")).getName());

		list.getAdapter().getView(0, null, list).findViewById(R.id.album).performClick();
		AlbumActivity album = (AlbumActivity) Drive.next(place);
		GridView grid = (GridView) album.findViewById(R.id.album);
		assertEquals(1, grid.getAdapter().getCount());
		// performItemClick goes through the grid's item-click listener; the album has one photo,
		// so the browser shows 1/1.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		PhotoBrowseActivity photo = (PhotoBrowseActivity) Drive.next(album);
		assertEquals("1/1\n", Drive.texts(photo.findViewById(R.id.photo_browse_indicator)));

		DishRestaurantCommentsActivity comments = comments(place);
		assertEquals("陈麻婆豆腐(总店)\n", Drive.texts(comments.getSupportActionBar().getCustomView()));
		assertEquals("小明\n2014-04-20\n非常好吃\n陈麻婆豆腐(总店)\n老店味道正宗\n--\n", rows(list(comments)));
	}
}
