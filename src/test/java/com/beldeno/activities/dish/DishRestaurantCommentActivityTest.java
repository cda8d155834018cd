/*
 * Tests of writing a comment on a restaurant from its comments screen, run as a logged-in user.
 * The first test starts from a chain's place and picks one branch by searching. It adds a rating,
 * text and photo, then checks that the new row is added to the open list and shows at the top
 * after reloading. The second test checks that a send with no network is refused without a dialog
 * left showing or the screen finishing. Helpers come from the other two test classes.
 */
package com.beldeno.activities.dish;

import static com.beldeno.activities.dish.DishDetailCommentActivityTest.addPhoto;
import static com.beldeno.activities.dish.DishDetailCommentActivityTest.network;
import static com.beldeno.activities.dish.DishDetailCommentActivityTest.send;
import static com.beldeno.activities.dish.DishDetailCommentActivityTest.waiting;
import static com.beldeno.activities.dish.DishRestaurantActivityTest.comments;
import static com.beldeno.activities.dish.DishRestaurantActivityTest.list;
import static com.beldeno.activities.dish.DishRestaurantActivityTest.place;
import static com.beldeno.activities.dish.DishRestaurantActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishRestaurantCommentActivityTest {

	@Before
	public void backend() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
	}

	@Test
	public void commentOnABranchOfASeriesIsStoredWithItsPhoto() throws Exception {
		// Row 1 of dish 1's places tab is the chain entry, not the single restaurant in row 0.
		DishRestaurantActivity place = place(1, 1);
		DishRestaurantCommentsActivity comments = comments(place);
		assertEquals("丽丽\n2014-05-15\n非常好吃\n陈麻婆豆腐\n分店也不错\n--\n", rows(list(comments)));
		// send taps the view with id 1, which on the comments screen opens the write screen.
		send(comments);
		DishRestaurantCommentActivity write = (DishRestaurantCommentActivity) Drive.next(comments);
		write.findViewById(R.id.restaurant_series).performClick();
		DishRestaurantSeriesActivity series = (DishRestaurantSeriesActivity) Drive.next(write);
		ListView branches = ((PullToRefreshListView) series.findViewById(R.id.list)).getRefreshableView();
		// The chain has two branches before any search.
		assertEquals(2, branches.getAdapter().getCount());
		((EditText) series.findViewById(R.id.search_text)).setText("春熙");
		assertEquals("陈麻婆豆腐(春熙路店)\n成都市锦江区春熙路南段8号\n--\n", rows(branches));
		// Tapping the branch picks it and returns to the write screen, which shows its name.
		branches.getAdapter().getView(0, null, branches).performClick();
		Drive.back(series, write);
		assertEquals("陈麻婆豆腐(春熙路店)", ((TextView) write.findViewById(R.id.restaurant_name)).getText().toString());

		((RatingBar) write.findViewById(R.id.ratingbar)).setRating(3);
		((EditText) write.findViewById(R.id.comment_editer)).setText("排队半小时");
		// Adds one photo through the gallery and filter round trip, as in the dish comment test.
		addPhoto(write);
		send(write);
		Drive.until(write::isFinishing);
		Drive.back(write, comments);
		String mine = "好吃\n陈麻婆豆腐(春熙路店)\n排队半小时\n--\n";
		// On the list left open, the new row is added at the end. The literal leaves off the user
		// name and date before "好吃" because the date depends on the day the test runs.
		assertTrue(rows(list(comments)).endsWith(mine));

		ListView later = list(comments(place));
		// A fresh load of the place's comments shows this user's row first.
		assertTrue(rows(later).startsWith("小明\n") && rows(later).contains(mine));
		// The first row of the fresh load carries exactly one image.
		assertEquals(1, ((ViewGroup) later.getAdapter().getView(0, null, later).findViewById(R.id.comment_images)).getChildCount());
	}

	@Test
	public void commentWithoutNetworkLeavesNoProgressDialog() throws Exception {
		DishRestaurantCommentsActivity comments = comments(place(1, 0));
		send(comments);
		DishRestaurantCommentActivity write = (DishRestaurantCommentActivity) Drive.next(comments);
		((EditText) write.findViewById(R.id.comment_editer)).setText("排队半小时");
		// The network is taken away and not restored here, because the test ends after this send.
		network(null);
		send(write);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(waiting() || write.isFinishing());
	}
}
