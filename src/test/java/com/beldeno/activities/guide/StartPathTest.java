/*
 * Covers the start-up path. The splash screen shows the version text, and after Drive.passSplash
 * it starts Help2Activity and finishes. On a first launch, the intro screen starts MainActivity
 * only once its last page's start button is pressed, and it stores the app's version code under
 * "APP_CODE". The second test's later launch relies on that stored value, written by the first
 * activity in the same test, to skip straight to MainActivity and finish.
 */
package com.beldeno.activities.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.StartApp;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.utils.Util;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Test
	public void splashShowsVersionThenHandsOverToIntro() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TextView version = (TextView) guide.findViewById(R.id.version);
		assertEquals("V1.0", version.getText().toString());
		Drive.passSplash(guide);
		// The version label is still visible after the splash has been passed.
		assertEquals(View.VISIBLE, version.getVisibility());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(Help2Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void introShowsOncePerVersionCode() {
		Help2Activity first = Robolectric.buildActivity(Help2Activity.class).setup().get();
		// On a first launch nothing else is started until the user pages through.
		assertEquals(null, shadowOf(first).getNextStartedActivity());
		// The third dot turns to the last page, whose start button is the only one shown.
		((LinearLayout) first.findViewById(R.id.ll)).getChildAt(2).performClick();
		ViewPager pager = (ViewPager) first.findViewById(R.id.viewpager);
		StartApp.shown(pager, R.id.startup).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// The stored "APP_CODE" equals the current version code, and that match is what lets the
		// next launch skip the intro.
		assertEquals(Util.getAppVersionCode(RuntimeEnvironment.getApplication()),
				Util.getSharePersistentInt(RuntimeEnvironment.getApplication(), "APP_CODE"));

		// A second instance started after the code was saved forwards at once to MainActivity and
		// finishes itself.
		Help2Activity second = Robolectric.buildActivity(Help2Activity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}
}
