/*
 * Drives the uploads screen against the backend that Drive.backend() brings up. One account sees a
 * single listed food and a title carrying the count. Another account sees an empty prompt, and its
 * button opens the dish upload screen. Each test logs in before open(), and the two accounts get
 * different lists.
 */
package com.beldeno.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.sdk.android.model.FoodLite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Old screen, started directly: its job (the foods the user added) has no current twin. */
@RunWith(RobolectricTestRunner.class)
public class MyUploadsActivityTest {

	/** Starts the screen and lets its delayed first refresh go out. */
	private static MyUploadsActivity open() {
		MyUploadsActivity screen = Drive.start(MyUploadsActivity.class, new Intent());
		// Idling the main looper for 100 ms of virtual time lets the screen's delayed first
		// refresh go out; the waits in the tests depend on that request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return screen;
	}

	@Test
	public void listsTheFoodsTheUserAdded() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		MyUploadsActivity screen = open();
		ListAdapter items = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView().getAdapter();
		// Waiting on the adapter's count keeps the assertions below from running before the answer
		// has filled the list.
		Drive.until(() -> items.getCount() > 0);
		assertEquals(1, items.getCount());
		assertEquals("麻婆豆腐", ((FoodLite) items.getItem(0)).getName());
		// The action bar's custom view is a TextView whose text carries the same count as the
		// list, here 1.
		assertEquals("我上传的(1)", ((TextView) screen.getSupportActionBar().getCustomView()).getText().toString());
	}

	@Test
	public void withNoUploadsThePromptLeadsToUploading() throws Exception {
		Drive.backend();
		Drive.login("lili", "654321");
		MyUploadsActivity screen = open();
		View prompt = screen.findViewById(R.id.prompt);
		// The prompt turns visible only after the empty answer arrives, so waiting on its
		// visibility stands in for waiting on the list.
		Drive.until(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("你还没有上传任何菜品，快去上传吧~", ((TextView) prompt.findViewById(R.id.prompt_text)).getText().toString());
		prompt.findViewById(R.id.action_button).performClick();
		// Drive.next(screen) gives the activity the button started, and its class shows that the
		// prompt leads to uploading.
		assertEquals(DishUploadActivity.class, Drive.next(screen).getClass());
	}
}
