/*
 * Tests the coupon list and the dish detail and comment screens. From the coupon list, a
 * restaurant opens with its dish count and discount, and one of its dishes is liked and commented
 * on. The new comment then shows both in the open dish page, once the comment screen's result is
 * delivered, and on a freshly started page. Other tests cover a like sent after the dish failed to
 * load, an updated comment keeping its id, and the comment screen's rating, text and network
 * checks. Saved rows are read back through BackendStandIn.rows.
 */
package com.beldeno.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.network.HttpConfig;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

	@Test
	public void couponRestaurantOpensWithDishesAndCouponsAndItsDishIsLikedAndCommented() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		Activity coupons = Drive.homeButton(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.list)).getRefreshableView();
		// Waits for all 3 coupons to be counted and at least one row to be laid out before
		// clicking.
		Drive.until(() -> list.getCount() == 3 && list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.rest_overview).performClick();

		Activity rest = Drive.next(coupons);
		TextView dishes = (TextView) rest.findViewById(R.id.all_foods).findViewById(R.id.text);
		Drive.until(() -> dishes.getText().toString().equals("全部菜品(2)"));
		assertEquals("陈麻婆豆腐(总店)", ((TextView) rest.findViewById(R.id.rest_name)).getText().toString());
		assertEquals(View.VISIBLE, rest.findViewById(R.id.discount_wrapper).getVisibility());
		assertEquals("全单九折", ((TextView) rest.findViewById(R.id.discount_content)).getText().toString());
		// the grid's first row is its header; the dishes follow
		GridView grid = (GridView) rest.findViewById(R.id.grid);
		// setSelection scrolls the dish at position 2 into view. getChildAt counts from the first
		// visible row, so the child index is 2 minus the first visible position; if the grid now
		// starts at 2, the index is 0.
		grid.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(2 - grid.getFirstVisiblePosition()).performClick();

		Activity dish = Drive.next(rest);
		TextView likes = (TextView) dish.findViewById(R.id.support_count);
		// The dish starts with one like; the click makes it two and disables the button, so it
		// cannot be liked twice.
		Drive.until(() -> likes.getText().toString().equals("1"));
		assertEquals("麻婆豆腐", ((TextView) dish.findViewById(R.id.food_name)).getText().toString());
		dish.findViewById(R.id.btn_support).performClick();
		Drive.until(() -> likes.getText().toString().equals("2"));
		assertFalse(dish.findViewById(R.id.btn_support).isEnabled());

		dish.findViewById(R.id.btn_comment).performClick();
		// peek leaves the intent queued so Drive.next can still open it, and the same intent is
		// used later to deliver the result.
		Intent ask = shadowOf(dish).peekNextStartedActivity();
		Activity comment = Drive.next(dish);
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("好吃");
		// Clicking the view with id 1 in the window submits the form; in the last test the same
		// click triggers the rating, text and network checks.
		comment.getWindow().getDecorView().findViewById(1).performClick();
		Drive.until(comment::isFinishing);
		// the screen hands back the id the new comment was stored under
		JsonArray rows = BackendStandIn.rows("dish_comments");
		// The id returned in "commentId" must be that of the last stored dish_comments row.
		assertEquals(rows.get(rows.size() - 1).getAsJsonObject().get("id").getAsInt(),
				shadowOf(comment).getResultIntent().getIntExtra("commentId", 0));
		// Hands the comment screen's result code and intent to the dish page, as if they came back
		// from the activity started with ask.
		shadowOf(dish).receiveResult(ask, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		// the new comment heads the list, with its rating
		ListView comments = (ListView) dish.findViewById(R.id.list);
		assertEquals("全部评论(2)", ((TextView) dish.findViewById(R.id.all_comments).findViewById(R.id.text)).getText().toString());
		// With 2 comments the adapter counts 3 items, so position 0 is not a comment and position
		// 1 is the first comment.
		View row = comments.getAdapter().getView(1, null, comments);
		assertEquals("好吃", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.rating).getVisibility());
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0);

		// and the dish page shows it when opened again
		Activity again = Drive.start(NearbyDishDetailActivity.class, dish.getIntent());
		ListView stored = (ListView) again.findViewById(R.id.list);
		Drive.until(() -> stored.getCount() == 3);
		Experience first = (Experience) stored.getAdapter().getItem(1);
		assertEquals("好吃", first.getComment());
		assertEquals(4f, first.getRate(), 0);
	}

	@Test
	public void likeTappedAfterTheDishFailedToLoadIsSent() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		String backend = System.getProperty(HttpConfig.BACKEND);
		// Pointing the backend property at a "/down" path makes the dish load and the comment load
		// fail; the value is restored right after.
		System.setProperty(HttpConfig.BACKEND, backend + "/down");
		// Toasts are counted from here, so the wait below looks for exactly two new ones.
		int toasts = ShadowToast.shownToastCount();
		Activity dish = Drive.start(NearbyDishDetailActivity.class, new Intent().putExtra("foodId", 5));
		// the dish and its comments both fail
		Drive.until(() -> ShadowToast.shownToastCount() == toasts + 2);
		System.setProperty(HttpConfig.BACKEND, backend);
		dish.findViewById(R.id.btn_support).performClick();
		Drive.until(() -> !dish.findViewById(R.id.btn_support).isEnabled());
		// foodId 5 is row index 4 of dishes; its liked_by then holds only the id 1.
		assertEquals("[1]", BackendStandIn.rows("dishes").get(4).getAsJsonObject().get("liked_by").toString());
	}

	@Test
	public void updatedCommentComesBackUnderItsOwnId() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		// xiaoming's unrated comment 2, opened for update with no dish id
		NearbyDishDetailCommentActivity comment = Drive.start(NearbyDishDetailCommentActivity.class, new Intent()
				.putExtra("type", NearbyDishDetailCommentActivity.TYPE_UPDATE_COMMENT).putExtra("commentId", 2));
		((EditText) comment.findViewById(R.id.comment_editer)).setText("鸭皮很脆");
		comment.getWindow().getDecorView().findViewById(1).performClick();
		Drive.until(comment::isFinishing);
		assertEquals(2, shadowOf(comment).getResultIntent().getIntExtra("commentId", 0));
		// Comment 2 is row index 1 of dish_comments, and its body is replaced in place.
		assertEquals("鸭皮很脆", BackendStandIn.rows("dish_comments").get(1).getAsJsonObject().get("body").getAsString());
	}

	@Test
	public void commentNeedsARatingATextAndANetwork() {
		// No backend or login is set up here; every check below ends before anything would be
		// sent.
		NearbyDishDetailCommentActivity comment = Drive.start(NearbyDishDetailCommentActivity.class,
				new Intent().putExtra("dishId", 1));
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(0);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("好吃");
		comment.getWindow().getDecorView().findViewById(1).performClick();
		assertEquals("未打分", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(3);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("");
		comment.getWindow().getDecorView().findViewById(1).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// offline nothing is sent, and the screen is not left behind a progress dialog
		shadowOf((ConnectivityManager) comment.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("好吃");
		comment.getWindow().getDecorView().findViewById(1).performClick();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// The latest dialog must not be showing, so an offline submit leaves no progress dialog
		// open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!comment.isFinishing());
	}
}
