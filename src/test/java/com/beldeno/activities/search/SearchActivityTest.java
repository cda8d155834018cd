/*
 * Drives search from the main screen. The search item is found by its content description. A word
 * with one match lists that dish and leads to its detail, and a word with no match shows the
 * prompt and empties the list. Reopening the screen offers the earlier words as suggestions. The
 * same items list opens search both times.
 */
package com.beldeno.activities.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.widgets.SearchBox;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void listsTheDishesHoldingTheWordAndNoneForOthers() throws Exception {
		Drive.backend();
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		ArrayList<View> items = new ArrayList<View>();
		// FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches views whose description equals the search
		// string, and the first match is the one clicked.
		main.getWindow().getDecorView().findViewsWithText(items, main.getString(R.string.search),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		items.get(0).performClick();
		SearchActivity search = (SearchActivity) Drive.next(main);
		SearchBox box = (SearchBox) search.getSupportActionBar().getCustomView();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.list)).getRefreshableView();
		View prompt = search.findViewById(R.id.prompt);

		// Passing true submits the word, and the 100 ms idle that follows lets the request go out.
		box.setQuery("烤鸭", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Drive.until(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		assertEquals("北京烤鸭", ((TextView) list.getChildAt(0).findViewById(R.id.dish_name)).getText());
		// With results shown, the prompt stays GONE.
		assertEquals(View.GONE, prompt.getVisibility());
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DishDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 is 北京烤鸭, and its id 4 travels as the foodId extra.
		assertEquals(4, detail.getIntExtra("foodId", 0));

		box.setQuery("披萨", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Drive.until(() -> prompt.getVisibility() == View.VISIBLE);
		// With no match the prompt is visible and the list holds nothing.
		assertEquals(0, list.getCount());

		// Reopened, the screen offers the earlier searches, newest first; a tap searches again.
		items.get(0).performClick();
		SearchActivity again = (SearchActivity) Drive.next(main);
		ListView suggests = (ListView) again.findViewById(R.id.suggest_list);
		// 披萨 was searched last, so it heads the list, its row text starting with a space; row 1 is
		// then the earlier 烤鸭.
		assertEquals(" 披萨", ((TextView) suggests.getChildAt(0).findViewById(R.id.suggest)).getText());
		suggests.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView found = ((PullToRefreshListView) again.findViewById(R.id.list)).getRefreshableView();
		Drive.until(() -> found.getCount() == 1);
		// Tapping a suggestion finds the one dish again and hides the suggestion list.
		assertEquals(View.GONE, suggests.getVisibility());
	}
}
