/*
 * Tests the flow that adds dish photos at a restaurant. Photos are picked, a restaurant is chosen,
 * each photo gets a dish name taken from the restaurant's dishes or typed as a new one, and Finish
 * uploads them and shows an "uploaded" dialog. Two helpers support this: atRestaurant1 builds a
 * starting intent for restaurant 1 with generated photo files, and dishesLoaded waits for that
 * restaurant's dish names before any photo is named. Further tests cover the same dish picked
 * twice, a removed photo, a second Finish round, keyword paging in the restaurant search, and the
 * refusals for guests and unnamed photos. Each test resets the backend first.
 */
package com.beldeno.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.images.GalleryActivityTest;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.beans.DishLitesWrapper;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRestMatchDishPhotoActivityTest {

	@Test
	public void dishesInTwoPhotosAreNamedAtAListedRestaurantAndUploaded() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		File first = GalleryActivityTest.photo("a.jpg", true);
		File second = GalleryActivityTest.photo("b.jpg", true);
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		main.findViewById(R.id.btn_add).performClick();
		GalleryActivityTest.pick(main, first, second);

		// Drive.next returns the activity that the previous one started, here the restaurant list
		// opened after the gallery pick.
		Activity where = Drive.next(main);
		ListView rests = ((PullToRefreshListView) where.findViewById(R.id.list)).getRefreshableView();
		// Wait until the list shows at least one restaurant before clicking the first.
		Drive.until(() -> rests.getChildCount() > 0);
		rests.getChildAt(0).performClick();
		AddRestMatchDishPhotoActivity match = (AddRestMatchDishPhotoActivity) Drive.next(where);
		dishesLoaded(match);
		GridView photos = (GridView) match.findViewById(R.id.grid);
		assertEquals(2, photos.getChildCount());

		// The first photo gets one of the restaurant's dishes, the second a dish added by name.
		photos.getChildAt(0).findViewById(R.id.dish_image).performClick();
		Activity dishes = Drive.next(match);
		GridView restDishes = (GridView) dishes.findViewById(R.id.rest_dish_grid);
		// Position 0 picks the restaurant's first dish for the first photo.
		restDishes.performItemClick(restDishes.getChildAt(0), 0, 0);
		Drive.back(dishes, match);
		photos.getChildAt(1).findViewById(R.id.dish_name).performClick();
		Activity added = Drive.next(match);
		((EditText) added.findViewById(R.id.search_text)).setText("担担面");
		// The typed name is taken as a new dish, and the name screen finishes itself once it is
		// accepted.
		added.findViewById(R.id.use_new_address).performClick();
		Drive.until(added::isFinishing);
		Drive.back(added, match);

		Drive.item(match, R.string.finish);
		FragmentManager dialogs = match.getSupportFragmentManager();
		// The "uploaded" dialog is added only after the upload ends, and by then the "uploading"
		// fragment must be gone.
		Drive.until(() -> dialogs.findFragmentByTag("uploaded") != null);
		assertTrue(((DialogFragment) dialogs.findFragmentByTag("uploaded")).getDialog().isShowing());
		assertNull(dialogs.findFragmentByTag("uploading"));

		// "My uploads" on the profile tab lists both photos' dishes, waiting for a rating.
		main.findViewById(R.id.menu_profile).performClick();
		Drive.until(() -> main.findViewById(R.id.my_uploads) != null);
		main.findViewById(R.id.my_uploads).performClick();
		Activity uploads = Drive.next(main);
		GridView grid = ((PullToRefreshGridView) uploads.findViewById(R.id.my_adds_grid)).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The grid reaches 3 items: the two dishes just uploaded plus the upload the user already
		// had, the one FragmentProfileTest lists under my_uploads.
		Drive.until(() -> grid.getAdapter().getCount() == 3);
	}

	/** Waits until the restaurant's dishes have come, so a name screen opened now lists them. */
	private static void dishesLoaded(AddRestMatchDishPhotoActivity match) throws InterruptedException {
		// Clicks the first photo's image again and again and reads the intent each click starts.
		// The "restDishNames" extra carries null dish names until the restaurant's dishes have
		// arrived, so the loop stops at the first intent whose names are non-null.
		View photo = ((GridView) match.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.dish_image);
		Drive.until(() -> {
			photo.performClick();
			Intent opened = shadowOf(match).getNextStartedActivity();
			return ((DishLitesWrapper) opened.getSerializableExtra("restDishNames")).getDishNames() != null;
		});
	}

	/**
	 * Starting intent for restaurant 1 with file URIs for the given number of photos, named 0.jpg,
	 * 1.jpg and so on; with 3 it holds 0.jpg, 1.jpg and 2.jpg.
	 */
	private static Intent atRestaurant1(int photos) throws Exception {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (int i = 0; i < photos; i++) {
			uris.add(Uri.fromFile(GalleryActivityTest.photo(i + ".jpg", true)));
		}
		return new Intent().putExtra("restId", 1).putParcelableArrayListExtra("selectedUrls", uris);
	}

	@Test
	public void sameDishTwiceAndARemovedNamedPhotoStillEndWithTheUploadedDialog() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		AddRestMatchDishPhotoActivity match = Drive.start(AddRestMatchDishPhotoActivity.class, atRestaurant1(3));
		dishesLoaded(match);
		GridView photos = (GridView) match.findViewById(R.id.grid);
		Activity dishes = null;
		// Photos 1 and 2 show the restaurant's first dish, photo 3 its second.
		for (int i = 0; i < 3; i++) {
			photos.getChildAt(i).findViewById(R.id.dish_image).performClick();
			dishes = Drive.next(match);
			GridView restDishes = (GridView) dishes.findViewById(R.id.rest_dish_grid);
			// i / 2 maps photos 0, 1 and 2 to dish positions 0, 0 and 1.
			restDishes.performItemClick(restDishes.getChildAt(i / 2), i / 2, i / 2);
			Drive.back(dishes, match);
		}
		// The dish picked twice was offered once among the recent names.
		assertEquals(1, ((GridView) dishes.findViewById(R.id.recent_dish_grid)).getAdapter().getCount());
		// Removes the third photo after it was named; Finish must still complete with the
		// remaining two.
		photos.getChildAt(2).findViewById(R.id.cancel_image).performClick();

		Drive.item(match, R.string.finish);
		Drive.until(() -> match.getSupportFragmentManager().findFragmentByTag("uploaded") != null);
	}

	@Test
	public void finishTappedAgainWaitsForEachDishOfThatRound() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		AddRestMatchDishPhotoActivity match = Drive.start(AddRestMatchDishPhotoActivity.class, atRestaurant1(2));
		dishesLoaded(match);
		GridView photos = (GridView) match.findViewById(R.id.grid);
		for (int i = 0; i < 2; i++) {
			photos.getChildAt(i).findViewById(R.id.dish_image).performClick();
			Activity dishes = Drive.next(match);
			GridView restDishes = (GridView) dishes.findViewById(R.id.rest_dish_grid);
			// Photo i gets dish i, so the two photos carry different dishes.
			restDishes.performItemClick(restDishes.getChildAt(i), i, i);
			Drive.back(dishes, match);
		}
		FragmentManager dialogs = match.getSupportFragmentManager();
		for (int round = 1; round <= 2; round++) {
			Drive.item(match, R.string.finish);
			Drive.until(() -> dialogs.findFragmentByTag("uploaded") != null);
			// dish_comments starts with 2 rows and each round adds one per photo, so it holds 4
			// after round 1 and 6 after round 2. The dialog must therefore not appear before both
			// rows of the round are stored.
			assertEquals(2 + 2 * round, BackendStandIn.rows("dish_comments").size());
			((DialogFragment) dialogs.findFragmentByTag("uploaded")).dismiss();
			// dismiss commits on the looper, so idle before the next round looks for the tag
			// again.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aNewKeywordPagesOnFromItsOwnFirstPage() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		Activity where = Drive.start(AddRestAddressesActivity.class, new Intent());
		RestaurantAPI api = new RestaurantAPI(Util.getAccount(where));
		for (int i = 1; i <= 12; i++) {
			// Twelve restaurants, 面馆1 to 面馆12, are added straight through the API so that the
			// keyword needs more than one page.
			api.addRestaurant(where, null, "面馆" + i, null, null, "长安街" + i + "号", "北京", null, 39.9, 116.4);
		}
		// The five restaurants already stored plus the twelve new ones make 17.
		Drive.until(() -> BackendStandIn.rows("restaurants").size() == 17);
		PullToRefreshListView list = (PullToRefreshListView) where.findViewById(R.id.list);
		ListView rests = list.getRefreshableView();
		EditText search = (EditText) where.findViewById(R.id.search_text);
		search.setText("陈麻婆");
		Drive.until(() -> rests.getAdapter().getCount() == 2);
		list.setRefreshing();
		// Wait until the pull-to-refresh label is gone, so this refresh has ended before the
		// keyword changes.
		Drive.until(() -> !Drive.texts(list).contains("正在刷新..."));
		// the second keyword's 12 results: its first page, then the page after it
		search.setText("面馆");
		// A page holds 10 results, so 面馆 first shows 10 of its 12 matches.
		Drive.until(() -> rests.getAdapter().getCount() == 10);
		list.setRefreshing();
		Drive.until(() -> !Drive.texts(list).contains("正在刷新..."));
		// The refresh loads the page after 面馆's own first page, which holds the remaining 12 - 10
		// = 2 results.
		assertEquals(2, rests.getAdapter().getCount());
	}

	@Test
	public void unnamedPhotoIsRefusedAndGuestIsSentToLogin() throws Exception {
		Drive.backend();
		// The same intent starts both the guest screen and the logged-in screen.
		Intent intent = atRestaurant1(1);
		AddRestMatchDishPhotoActivity guest = Drive.start(AddRestMatchDishPhotoActivity.class, intent);
		Drive.item(guest, R.string.finish);
		// With no login, Finish sends the user to the login screen.
		assertEquals(AccountLoginActivity.class.getName(),
				shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		Drive.login("xiaoming", "123456");
		AddRestMatchDishPhotoActivity match = Drive.start(AddRestMatchDishPhotoActivity.class, intent);
		Drive.item(match, R.string.finish);
		// Logged in, the single photo still has no dish name, so Finish is refused with a toast
		// and no uploading dialog is opened.
		assertEquals("有菜品名称未填写", ShadowToast.getTextOfLatestToast());
		assertNull(match.getSupportFragmentManager().findFragmentByTag("uploading"));
	}
}
