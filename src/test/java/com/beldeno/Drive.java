package com.beldeno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;

import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.utils.Util;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the screens' tests: the backend stand-in, waiting for its answers, the next screen,
 * and a user logged in through the login screen.
 */
public final class Drive {

	/** Starts a backend stand-in with fresh seed data; requests go to it from now on. */
	public static void backend() throws Exception {
		BackendStandIn.start();
	}

	/** No location fix has come yet, as on a fresh start: the last fix lives on in a static field. */
	public static void noLocation() throws Exception {
		Field fix = LocationService.class.getDeclaredField("currentLocation");
		fix.setAccessible(true);
		fix.set(null, null);
	}

	/** Runs the main looper until the condition holds; requests answer from their own threads. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting");
	}

	/** Waits out the splash: its timer fires on its own thread after 500 ms, then the fade runs. */
	public static void passSplash(Activity splash) throws InterruptedException {
		until(() -> splash.findViewById(R.id.version).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Starts the activity an intent asks for, as the system would. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Starts the screen that this one asked for last. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts the main screen and opens the tab the user would tap (R.id.menu_*). */
	public static MainActivity tab(int menuId) {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(menuId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Logs a seed user in on the login screen; the account is saved as the app saves it. */
	public static void login(String name, String password) throws InterruptedException {
		AccountLoginActivity login = start(AccountLoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.user_name)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		until(() -> Util.isLogin(RuntimeEnvironment.getApplication()));
	}

	/** Starts the main screen and taps the Home tab's function button at this index once it shows. */
	public static Activity homeButton(int index) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		GridView buttons = (GridView) main.findViewById(R.id.function_buttons);
		until(() -> buttons.getChildCount() > index);
		buttons.getChildAt(index).performClick();
		return next(main);
	}

	/** Hands a finished screen's result back to the screen that asked for it. */
	public static void back(Activity from, Activity to) {
		assertTrue("the screen has not finished", from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in a view and its children, one a line. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps the action-bar item with this title, as the user would. */
	public static void item(Activity activity, int title) {
		View item = find(activity.getWindow().getDecorView(), activity.getString(title));
		assertNotNull("no action item " + activity.getString(title), item);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String title) {
		if (view instanceof ActionMenuItemView) {
			return title.equals(((ActionMenuItemView) view).getItemData().getTitle()) ? view : null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
