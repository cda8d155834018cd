package com.beldeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.activities.guide.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app in Robolectric from its launcher activity, walks the
 * path a user takes and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void walk() throws Exception {
		Activity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		print(splash);

		Activity intro = start(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		System.out.println("  intro pages: " + pager.getAdapter().getCount());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View startup = shown(pager, R.id.startup);
		System.out.println("  tap: " + ((TextView) startup).getText());
		startup.performClick();
		Intent next = shadowOf(intro).getNextStartedActivity();
		System.out.println("=> asks for " + next.getComponent().getClassName());
	}

	private static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity);
		return activity;
	}

	/** The view with this id that is shown among the group's children (pages of a pager, rows). */
	public static View shown(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i).findViewById(id);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				return view;
			}
		}
		return null;
	}

	/** Prints the screen's name and every text that is shown on it. */
	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
