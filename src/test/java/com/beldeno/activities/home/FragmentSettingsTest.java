/*
 * Robolectric tests click MainActivity's settings rows and check the effects in other places: the
 * stored switch flags, the push agent, whether the Home grid loads images, the update toast, the
 * about screen, cache clearing and logout. Each test first calls Drive.backend(). It then reaches
 * the tab through Drive.tab or a menu click followed by an idle of the main looper, because a tab
 * switch only shows once the queued main-thread work has run. The second test builds its own
 * ActivityController so it can destroy the screen while the update check is still unanswered.
 */
package com.beldeno.activities.home;

import static com.beldeno.activities.home.FragmentProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.sdk.android.database.BeldenoSQLiteService;
import com.beldeno.sdk.android.database.FoodSQLiteService;
import com.beldeno.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {

	@Test
	public void rowsStoreSwitchesCheckForUpdatesAndShowTheVersion() throws Exception {
		Drive.backend();
		MainActivity main = Drive.tab(R.id.menu_settings);
		// No one has logged in during this test, so the logout row starts hidden.
		assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
		// The click goes to the whole row, not the checkbox, and must both tick the switch and
		// persist SWITCH_OPEN_WIFI; the read's default is false, so a true can only come from a
		// write.
		main.findViewById(R.id.save_wifi).performClick();
		assertTrue(((CheckBox) main.findViewById(R.id.switch_save_wifi)).isChecked());
		assertTrue(Util.getSharePersistentBoolean(main, "SWITCH_OPEN_WIFI", false));
		// off Wi-Fi the Home grid now shows its default pictures and fetches none
		ImageLoader.getInstance().pause();
		main.findViewById(R.id.menu_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// Drive.until polls until the grid has laid out at least one child, because getChildAt(0)
		// returns null before that.
		Drive.until(() -> grid.getChildCount() > 0);
		// A null loading URI for the first cell's image view means no image load was queued for
		// it.
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) grid.getChildAt(0).findViewById(R.id.image)));
		// ImageLoader.getInstance() returns the shared loader, so it is resumed before the test
		// goes on.
		ImageLoader.getInstance().resume();
		main.findViewById(R.id.menu_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.switch_notification).performClick();
		// The read's default is true, so a false here proves the notification click wrote the
		// flag.
		assertFalse(Util.getSharePersistentBoolean(main, "NOTIFICATION_OPEN", true));
		assertFalse(PushAgent.getInstance(main).isEnabled());

		main.findViewById(R.id.check_update).performClick();
		// The idle runs the queued main-thread work before the toast is read, so the update answer
		// has been shown by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.about_us).performClick();
		// Drive.next(main) gives the activity that the about_us click started; its version row is
		// read from there.
		assertEquals("当前版本：1.0", text(Drive.next(main), R.id.current_version));
	}

	@Test
	public void updateAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
		Drive.backend();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.menu_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.get().findViewById(R.id.check_update).performClick();
		// The screen is destroyed before the looper is idled, so the update answer can only arrive
		// afterwards; no toast at all shows that the answer was dropped.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void clearCacheEmptiesTheCaches() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		MainActivity main = Drive.tab(R.id.menu_profile);
		Drive.until(() -> text(main, R.id.nickname).equals("小明"));
		new FoodSQLiteService(main).recordExist(1, true); // opens the dish screens' cache database
		// Both caches must be non-empty first; otherwise the checks after clear_cache would prove
		// nothing.
		assertTrue(main.getExternalCacheDir().list().length > 0);
		assertTrue(main.getDatabasePath(BeldenoSQLiteService.NAME).exists());

		main.findViewById(R.id.menu_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.clear_cache).performClick();
		// There is no idle between the click and these checks, so clear_cache has to empty the
		// directory and delete the database at once.
		assertEquals(0, main.getExternalCacheDir().list().length);
		assertFalse(main.getDatabasePath(BeldenoSQLiteService.NAME).exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutReturnsTheProfileTabToItsLoggedOutState() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		MainActivity main = Drive.tab(R.id.menu_profile);
		// Waits until the profile shows a likes count, so logout runs on a fully loaded profile.
		Drive.until(() -> text(main, R.id.likes_count).length() > 0);
		main.findViewById(R.id.menu_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.logout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Util.isLogin(main));
		assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());

		main.findViewById(R.id.menu_profile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.login_panel).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.not_login_panel).getVisibility());
		// Drains every intent started before this point, so the null check after my_likes only
		// sees what that click started.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens asked for earlier
		}
		main.findViewById(R.id.my_likes).performClick();
		// A guest tapping my_likes starts no screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.login_now).performClick();
		assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
