package com.beldeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeno.activities.guide.GuideActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app in Robolectric from its launcher activity against the
 * backend stand-in, walks the path a user takes and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void walk() throws Exception {
		Drive.backend();
		Activity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Drive.passSplash(splash);
		print(splash);

		Activity intro = Drive.next(splash);
		print(intro);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		System.out.println("  intro pages: " + pager.getAdapter().getCount());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View startup = shown(pager, R.id.startup);
		System.out.println("  tap: " + ((TextView) startup).getText());
		startup.performClick();

		Activity main = Drive.next(intro);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		Drive.until(() -> grid.getCount() > 0);
		print(main);
		System.out.println("  banner pages: " + ((ViewGroup) main.findViewById(R.id.view_flipper)).getChildCount());
		System.out.println("  dishes: " + grid.getCount());
		for (int tab : new int[] { R.id.menu_discover, R.id.menu_profile, R.id.menu_settings }) {
			View button = main.findViewById(tab);
			button.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("-- tab " + ((TextView) button.findViewById(R.id.text)).getText());
			printTexts(main.findViewById(R.id.container));
		}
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
		for (String line : Drive.texts(view).split("\n")) {
			if (!line.isEmpty()) {
				System.out.println("  " + line);
			}
		}
	}
}
