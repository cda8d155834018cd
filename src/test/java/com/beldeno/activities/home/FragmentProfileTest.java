/*
 * Tests the profile tab for a logged-in user. The @Before step resets the backend, logs in, opens
 * the tab and waits until both the counts and the profile have been filled in, and every test then
 * works from the shared main field. The tests check the shown profile and counts, that each row
 * opens a list with the expected title and item, that opening those lists hides the unrated-upload
 * indicator, and that rating an upload keeps its image. The text helper reads one TextView; texts
 * collects every shown TextView under a view.
 */
package com.beldeno.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.sdk.android.model.DishComment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentProfileTest {
	/**
	 * Set in openProfileTab before each test and then reused by the test and by shows.
	 */
	private MainActivity main;

	@Before
	public void openProfileTab() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		main = Drive.tab(R.id.menu_profile);
		// the counts and the profile come in separate answers
		Drive.until(() -> text(main, R.id.likes_count).length() > 0 && text(main, R.id.nickname).length() > 0);
	}

	@Test
	public void loggedInUserSeesProfileAndCounts() {
		assertEquals(View.GONE, main.findViewById(R.id.not_login_panel).getVisibility());
		assertEquals("小明", text(main, R.id.nickname));
		assertEquals("无辣不欢", text(main, R.id.signature));
		// liked, wanted, eaten, rated; one upload still waits for its rating
		assertEquals("1 1 1 0", text(main, R.id.likes_count) + " " + text(main, R.id.wants_count) + " "
				+ text(main, R.id.eats_count) + " " + text(main, R.id.uploads_count));
		// The indicator is visible because one upload still waits for its rating.
		assertEquals(View.VISIBLE, main.findViewById(R.id.uncomment_indicator).getVisibility());
	}

	@Test
	public void rowsListWhatTheUserLikedWantedAteAndUploaded() throws Exception {
		shows(R.id.my_likes, "|回锅肉|", "我喜欢的(1)");
		shows(R.id.my_wants, "|宫保鸡丁|", "我想吃的(1)");
		shows(R.id.my_eats, "|北京烤鸭|", "我评论的(1)");
		shows(R.id.my_uploads, "|挂炉烤鸭(全聚德(前门店))|", "我的评价");
		// After the four lists have been opened, including the uploads list, the indicator is
		// hidden.
		assertEquals(View.GONE, main.findViewById(R.id.uncomment_indicator).getVisibility());
	}

	@Test
	public void unratedUploadIsRatedAndKeepsItsPhoto() throws Exception {
		main.findViewById(R.id.my_uploads).performClick();
		Activity uploads = Drive.next(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView grid = ((PullToRefreshGridView) uploads.findViewById(R.id.my_adds_grid)).getRefreshableView();
		Drive.until(() -> grid.getCount() > 0);
		// getView(0, null, grid) builds a fresh row for position 0, so the click does not depend
		// on the grid having laid out children.
		grid.getAdapter().getView(0, null, grid).performClick();
		Activity comment = Drive.next(uploads);
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.comment_editer)).setText("皮很脆");
		comment.getWindow().getDecorView().findViewById(1).performClick();
		Drive.until(comment::isFinishing);
		Drive.back(comment, uploads);

		main.findViewById(R.id.my_uploads).performClick();
		Activity again = Drive.next(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView stored = ((PullToRefreshGridView) again.findViewById(R.id.my_adds_grid)).getRefreshableView();
		// Waits until the reloaded first upload carries rating 4, then checks that it still has
		// its image.
		Drive.until(() -> stored.getCount() > 0 && ((DishComment) stored.getAdapter().getItem(0)).getRate() == 4);
		assertNotNull(((DishComment) stored.getAdapter().getItem(0)).getImage());
	}

	/** Opens the row's list and waits until it shows the item and the title. */
	private void shows(int row, String item, String title) throws Exception {
		main.findViewById(row).performClick();
		Activity list = Drive.next(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The item is wrapped in bars, so it matches only a whole TextView text: shown texts "回锅肉"
		// and "我喜欢的(1)" build "|回锅肉|我喜欢的(1)|".
		Drive.until(() -> texts(list.getWindow().getDecorView(), new StringBuilder("|")).indexOf(item) >= 0);
		// The title is read from the action bar's custom view, not from the window's content.
		assertEquals(title, ((TextView) ((AppCompatActivity) list).getSupportActionBar().getCustomView()).getText().toString());
	}

	/**
	 * Depth-first walk that appends a TextView's text before visiting its children. isShown is
	 * false when the view or any ancestor is hidden, so hidden pages add nothing. The loop stops
	 * at once for views that are not ViewGroups.
	 */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** The text a TextView of the screen shows. */
	public static String text(Activity activity, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView, and
		// NullPointerException if no view has that id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
