/*
 * Opens the specials screen through home button 2. It checks that the current city's single
 * special is listed and that it leads to its web page. It then starts the special's own screen
 * with that entry and checks that its share item opens the share dialog.
 */
package com.beldeno.activities.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.beans.SpecialGroup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

	@Test
	public void specialButtonListsTheSpecialsOfTheCurrentCity() throws Exception {
		Drive.backend();
		Activity specials = Drive.homeButton(2);
		// The 100 ms idle lets the list's first load go out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = ((PullToRefreshListView) specials.findViewById(R.id.list)).getRefreshableView();
		// the location stand-in puts the user in 北京, which has one special
		Drive.until(() -> list.getChildCount() == 1);
		assertEquals("北京烤鸭哪家强", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// The click goes to the row's top_container, and the activity it starts is read back
		// below.
		list.getChildAt(0).findViewById(R.id.top_container).performClick();
		Intent page = shadowOf(specials).getNextStartedActivity();
		assertEquals(SpecialDetailWebPageActivity.class.getName(), page.getComponent().getClassName());
		// Only the ending of the url extra is checked.
		assertTrue(page.getStringExtra("url").endsWith("/page/special/2"));

		// the special's own screen shares it
		Intent own = new Intent().putExtra("special", ((SpecialGroup) list.getAdapter().getItem(0)).getTop());
		SpecialDetailActivity detail = Drive.start(SpecialDetailActivity.class, own);
		Drive.item(detail, R.string.share_special);
		// A fragment tagged share dialog must be present after the share item is chosen.
		assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("share dialog"));
	}
}
