/*
 * Tests of writing an "eaten" comment on a dish from its detail screen, all run as a logged-in
 * user. One stores a rating, text, photo and new restaurant and checks they come back. One checks
 * that empty text and no rating are refused. One checks a send with the network off, then a send
 * once it returns while no location is available. The helpers addPhoto, send, network and waiting
 * are also imported by the restaurant comment tests. addPhoto answers the screen's gallery and
 * filter requests in the order they are started.
 */
package com.beldeno.activities.dish;

import static com.beldeno.activities.dish.DishDetailActivityTest.open;
import static com.beldeno.activities.dish.DishDetailActivityTest.read;
import static com.beldeno.activities.dish.DishDetailActivityTest.row;
import static com.beldeno.activities.dish.DishDetailActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.activities.images.PhotoBrowseActivity;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishDetailCommentActivityTest {

	@Before
	public void backend() throws Exception {
		Drive.backend();
		// Each test here acts as this user, so the detail screen offers eating and commenting
		// instead of sending to login.
		Drive.login("xiaoming", "123456");
	}

	/** Adds a photo as picked on the gallery screen and passed through the filter screen. */
	static void addPhoto(Activity screen) {
		GridView adder = (GridView) screen.findViewById(R.id.image_adder);
		// The last cell of the adder grid is the one that opens the picker popup.
		adder.getAdapter().getView(adder.getAdapter().getCount() - 1, null, adder).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_from_lib).performClick();
		ArrayList<Uri> photos = new ArrayList<Uri>();
		// A PNG from the app's own resource folder serves as the picked photo, using a path
		// relative to the working directory.
		photos.add(Uri.fromFile(new File("src/main/res/drawable-mdpi/ic_detail_like_red.png").getAbsoluteFile()));
		// the gallery hands its picks on to the filter screen, which hands them back
		Intent picked = new Intent().putParcelableArrayListExtra("imageUris", photos);
		// Each receiveResult answers the next started activity. The first answers the gallery; the
		// screen then starts the filter screen, which the second answers. Swapping or dropping one
		// would leave the photo unadded.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
		// Count 2 is the one photo plus the add cell.
		assertEquals(2, adder.getAdapter().getCount());
	}

	static void send(Activity screen) {
		// The send action is found by the view id 1 anywhere in the window, and the same helper
		// works on each screen that has a view with that id.
		screen.getWindow().getDecorView().findViewById(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes the network away (null) or gives it back; returns the one there was. */
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The previous network is returned so that a caller can pass it back later to bring the
		// network back.
		NetworkInfo was = cm.getActiveNetworkInfo();
		// With null, getActiveNetworkInfo() returns null, which the screens report as no network.
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	/** Whether a progress dialog is left on the screen. */
	static boolean waiting() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// False when no dialog has been shown at all, or when the latest one has been dismissed.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void commentWithRatingPhotoAndRestaurantIsStoredAndShown() throws Exception {
		// the main screen starts the location service; a new restaurant is placed where the user is
		Drive.start(MainActivity.class, new Intent());
		// Dish 2 starts with no comments, as the refusal test's empty comments tab shows.
		DishDetailActivity dish = open(2);
		dish.findViewById(R.id.ate).performClick();
		DishDetailCommentActivity comment = (DishDetailCommentActivity) Drive.next(dish);
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("鸡丁很嫩");

		// The photo is added before the restaurant so that the later address screen round trip
		// runs with it already present.
		addPhoto(comment);
		// the restaurant, with an address typed on the address screen
		comment.findViewById(R.id.add_restaurant_label).performClick();
		((EditText) comment.findViewById(R.id.restaurant_name)).setText("川味小厨");
		comment.findViewById(R.id.address_container).performClick();
		DishDetailRestaurantAddressesActivity addresses = (DishDetailRestaurantAddressesActivity) Drive.next(comment);
		ListView nearby = ((PullToRefreshListView) addresses.findViewById(R.id.list)).getRefreshableView();
		// The nearby list loads asynchronously; its first entry is checked to come from the
		// location-based query.
		Drive.until(() -> nearby.getCount() > 0);
		assertEquals("全聚德(前门店)", ((RestaurantLite) nearby.getAdapter().getItem(0)).getName());
		((EditText) addresses.findViewById(R.id.search_text)).setText("成都市玉林路1号");
		// Takes the typed text as the new restaurant's address instead of one of the nearby
		// entries.
		addresses.findViewById(R.id.use_new_address).performClick();
		Drive.back(addresses, comment);

		send(comment);
		// The comment screen finishes only after the server has answered the send.
		Drive.until(comment::isFinishing);
		Drive.back(comment, dish);
		assertEquals(R.drawable.ic_detail_eaten_red, DishDetailActivityTest.icon(dish, R.id.ate_icon));
		String shown = tab(dish, 2);
		// The new row shows the typed address and text. It is checked by prefix and suffix because
		// the date between them depends on the day the test runs.
		assertTrue(shown, shown.startsWith("小明\n") && shown.endsWith(" 吃过\n非常好吃\n成都市玉林路1号\n鸡丁很嫩\n--\n"));

		DishDetailActivity again = open(2);
		Drive.until(() -> DishDetailActivityTest.icon(again, R.id.ate_icon) == R.drawable.ic_detail_eaten_red);
		assertEquals(shown, tab(again, 2));
		// One eaten comment gives a commented count of 1.
		assertEquals(1, read(again).getCommented_count());
		assertTrue(tab(again, 3).contains("--\n川味小厨\n"));
		((ViewGroup) row(again, 2, 0).findViewById(R.id.comment_images)).getChildAt(0).performClick();
		PhotoBrowseActivity photo = (PhotoBrowseActivity) Drive.next(again);
		assertEquals("1/1\n", Drive.texts(photo.findViewById(R.id.photo_browse_indicator)));
	}

	@Test
	public void commentWithoutTextOrRatingIsRefused() throws Exception {
		DishDetailActivity dish = open(2);
		dish.findViewById(R.id.ate).performClick();
		DishDetailCommentActivity comment = (DishDetailCommentActivity) Drive.next(dish);
		send(comment);
		// Empty text is refused before the rating is looked at.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.comment_editer)).setText("鸡丁很嫩");
		// the user drags the stars back to none: the bar stays to rate with
		RatingBar stars = (RatingBar) comment.findViewById(R.id.ratingbar);
		// Five left-key presses move the bar down one step each. The refusal below confirms the
		// rating ended at none.
		for (int n = 0; n < 5; n++) {
			stars.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		}
		send(comment);
		assertEquals("未打分", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, stars.getVisibility());
		// Reopening the dish shows an empty comments tab, so neither refused attempt stored
		// anything.
		assertTrue(!comment.isFinishing() && tab(open(2), 2).isEmpty());
	}

	@Test
	public void commentGoesOnceTheNetworkIsBackAndWithoutALocationFix() throws Exception {
		Drive.noLocation();
		DishDetailActivity dish = open(2);
		dish.findViewById(R.id.ate).performClick();
		DishDetailCommentActivity comment = (DishDetailCommentActivity) Drive.next(dish);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("鸡丁很嫩");
		// The network is switched off, and the previous one kept to restore it below.
		NetworkInfo online = network(null);
		send(comment);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// The refused send must not leave a progress dialog behind.
		assertFalse(waiting());
		network(online);
		comment.findViewById(R.id.add_restaurant_label).performClick();
		((EditText) comment.findViewById(R.id.restaurant_name)).setText("川味小厨");
		send(comment);
		Drive.until(comment::isFinishing);
		assertFalse(waiting());
		// The restaurant row is stored even though no location fix was available.
		assertTrue(BackendStandIn.rows("restaurants").toString().contains("\"name\":\"川味小厨\""));
	}
}
