/*
 * Robolectric tests that drive the dish detail screen through its views and check it against the
 * data set that Drive.backend() prepares before each test. A screen is opened either by tapping a
 * home grid cell or by an Intent carrying "foodId". It is then held in loaded until its title and
 * its comments and places tabs have content. A tab is read by paging the ViewPager, idling the
 * main looper and rendering each adapter row to text that ends with "--\n". The other dish test
 * classes statically import open, read, row, tab and icon, so changing their signatures or the tab
 * numbers affects them too.
 */
package com.beldeno.activities.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.HomeLocalDish;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishDetailActivityTest {

	/**
	 * Runs before every test, so each one starts from the data that the literal expected strings
	 * below are written against.
	 */
	@Before
	public void backend() throws Exception {
		Drive.backend();
	}

	/** Opens a dish as a list does, and waits for the dish, its comments and its places. */
	static DishDetailActivity open(int foodId) throws Exception {
		DishDetailActivity dish = Drive.start(DishDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DishDetailActivity.class).putExtra("foodId", foodId));
		return loaded(dish);
	}

	static DishDetailActivity loaded(DishDetailActivity dish) throws Exception {
		// Advancing the main looper by 10 ms lets main-thread work posted with a short delay run
		// before the content checks start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// A non-empty custom title shows the dish itself has come. Tabs 2 and 3 must each show
		// rows or their empty prompt, so a dish with no comments or places still counts as loaded.
		// The recipes tab (1) is not checked here.
		Drive.until(() -> ((TextView) dish.getSupportActionBar().getCustomView()).length() > 0 && arrived(dish, 2) && arrived(dish, 3));
		return dish;
	}

	/** Whether a tab's list has come: rows, or the prompt shown when there are none. */
	static boolean arrived(DishDetailActivity dish, int tab) {
		ListView list = list(dish, tab);
		// The prompt is looked up through the list's parent, so each tab layout must keep
		// R.id.prompt beside its list.
		return list.getAdapter().getCount() > 0 || ((View) list.getParent()).findViewById(R.id.prompt).getVisibility() == View.VISIBLE;
	}

	/** The dish as the screen would hand it back. */
	static Food read(DishDetailActivity dish) {
		// finish() comes first because the "food" extra is then read from the screen's result
		// Intent. After read, the screen is finishing and should not be driven further.
		dish.finish();
		return (Food) shadowOf(dish).getResultIntent().getSerializableExtra("food");
	}

	/** The list on one tab: 1 recipes, 2 comments, 3 places. */
	static ListView list(DishDetailActivity dish, int tab) {
		ViewPager pager = (ViewPager) dish.findViewById(R.id.pager);
		// Paging to the tab and idling the looper lets the pager attach that page's fragment
		// before its view is searched for the list.
		pager.setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list);
	}

	static View row(DishDetailActivity dish, int tab, int index) {
		ListView list = list(dish, tab);
		// Passing no recycled view builds a fresh row from the adapter's current data, whether or
		// not that row is on screen.
		return list.getAdapter().getView(index, null, list);
	}

	static String tab(DishDetailActivity dish, int tab) {
		StringBuilder out = new StringBuilder();
		// The list is fetched again for each row and the count is re-read on each pass. An empty
		// list gives "", which another test uses to assert that no comment was stored.
		for (int i = 0; i < list(dish, tab).getAdapter().getCount(); i++) {
			out.append(Drive.texts(row(dish, tab, i))).append("--\n");
		}
		return out.toString();
	}

	static int icon(DishDetailActivity dish, int id) {
		// Gives the resource id the icon's drawable was created from. This is how the tests tell
		// the red (set) state from the grey one.
		return shadowOf(((ImageView) dish.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void dishFromHomeGridShowsNameRateCultureRecipesCommentsAndPlaces() throws Exception {
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// The grid's adapter fills in later, so the search below waits for at least one cell
		// first.
		Drive.until(() -> grid.getAdapter().getCount() > 0);
		int i = 0;
		// The loop has no upper bound. If no cell has this name, getItem goes past the end and the
		// test fails with an exception.
		while (!"麻婆豆腐".equals(((HomeLocalDish) grid.getAdapter().getItem(i)).getName())) {
			i++;
		}
		grid.getAdapter().getView(i, null, grid).performClick();
		// The screen that the grid click started is held in loaded the same way as one opened
		// directly.
		DishDetailActivity dish = loaded((DishDetailActivity) Drive.next(main));

		String screen = Drive.texts(dish.getWindow().getDecorView());
		for (String shown : new String[] { "麻婆豆腐", "5.0", "四川", "清末成都万福桥边陈氏所创，麻、辣、烫、香、酥、嫩、鲜、活八字俱全。" }) {
			// Each value is checked with a trailing newline, so it must be a whole line of the
			// screen text and not part of a longer one.
			assertTrue(shown, screen.contains(shown + "\n"));
		}
		// One recipe row: its title, the count 1 and its description.
		assertEquals("家常麻婆豆腐\n1\n十分钟就能做好的下饭菜。\n--\n", tab(dish, 1));
		assertEquals("丽丽\n2014-05-02 吃过\n非常好吃\n成都市青羊区西玉龙街197号\n麻辣鲜香，很下饭\n--\n", tab(dish, 2));
		// distances from the stand-in's position in Beijing
		assertEquals("陈麻婆豆腐(总店)\n距离1518.6km\n老店。\n--\n陈麻婆豆腐\n全国连锁2家，距离最近一家1518.6km\n百年老字号，成都有多家分店。\n--\n",
				tab(dish, 3));
	}

	@Test
	public void tabsKeepTheirContentWhenTheScreenIsRecreated() throws Exception {
		ActivityController<DishDetailActivity> screen = Robolectric.buildActivity(DishDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DishDetailActivity.class).putExtra("foodId", 1));
		// setup() takes the screen through creation to resumed. The comments tab text is saved as
		// the reference before recreating.
		String comments = tab(loaded(screen.setup().get()), 2);
		// rotated: the fragment manager brings back the tabs it had
		DishDetailActivity again = screen.recreate().get();
		// Same 10 ms advance as in loaded, for the recreated instance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(0);
		Drive.until(() -> ((TextView) again.findViewById(R.id.culture_story)).getText().toString().startsWith("清末成都万福桥边"));
		assertEquals("四川", ((TextView) again.findViewById(R.id.culture_region)).getText().toString());
		// Compared repeatedly rather than once, because the recreated comments tab may still be
		// loading.
		Drive.until(() -> comments.equals(tab(again, 2)));
	}

	@Test
	public void likeAndWantAreStoredAndShownOnTheNextRead() throws Exception {
		// Logging in before opening makes the screen load this user's like and want state. A guest
		// is sent to login instead, as the guest test shows.
		Drive.login("xiaoming", "123456");
		DishDetailActivity dish = open(1);
		dish.findViewById(R.id.like).performClick();
		// The like icon turning red is the signal that the like was taken before the next tap.
		Drive.until(() -> icon(dish, R.id.like_icon) == R.drawable.ic_detail_like_red);
		dish.findViewById(R.id.want).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The want dialog is found by its fragment tag "wantdlg". The idle before this lets the
		// fragment transaction show it.
		View want = dish.getSupportFragmentManager().findFragmentByTag("wantdlg").getView();
		((EditText) want.findViewById(R.id.want_comment)).setText("周末去吃");
		want.findViewById(R.id.ok).performClick();
		Drive.until(() -> icon(dish, R.id.want_icon) == R.drawable.ic_detail_want_red);
		// A want also appears as this user's row at the top of the comments tab.
		assertTrue(tab(dish, 2).startsWith("小明\n"));
		// The liked count goes from 1 to 2. The count of 1 asserted after the like is taken back
		// confirms the starting value.
		assertEquals(2, read(dish).getLiked_count());

		// the screen first shows its cached copy, then the server's
		DishDetailActivity again = open(1);
		Drive.until(() -> icon(again, R.id.like_icon) == R.drawable.ic_detail_like_red && icon(again, R.id.want_icon) == R.drawable.ic_detail_want_red);
		Food later = read(again);
		assertTrue(later.isLiked() && later.isStared());
		assertEquals(1, later.getCommented_count()); // a want is not counted as eaten
		assertEquals(2, later.getLiked_count());
		// Rows for a want carry " 想吃" where an eaten comment shows " 吃过". The older comment
		// follows directly below the new one.
		assertTrue(tab(again, 2).startsWith("小明\n") && tab(again, 2).contains(" 想吃\n周末去吃\n--\n丽丽\n"));

		// tapped again, both are taken back
		again.findViewById(R.id.like).performClick();
		again.findViewById(R.id.want).performClick();
		// Both taps happen before waiting, so both icons must turn grey from one wait.
		Drive.until(() -> icon(again, R.id.like_icon) == R.drawable.ic_detail_like_grey && icon(again, R.id.want_icon) == R.drawable.ic_detail_want_grey);
		DishDetailActivity third = open(1);
		Drive.until(() -> icon(third, R.id.like_icon) == R.drawable.ic_detail_like_grey && icon(third, R.id.want_icon) == R.drawable.ic_detail_want_grey);
		Food last = read(third);
		assertFalse(last.isLiked() || last.isStared());
		// Taking the like back brings the count from 2 down to 1.
		assertEquals(1, last.getLiked_count());
	}

	@Test
	public void guestIsSentToLoginForLikeWantAndAte() throws Exception {
		DishDetailActivity dish = open(1);
		// getNextStartedActivity removes the Intent it returns, so each pass sees only the start
		// caused by its own click.
		for (int id : new int[] { R.id.like, R.id.want, R.id.ate }) {
			dish.findViewById(id).performClick();
			assertEquals(AccountLoginActivity.class.getName(), shadowOf(dish).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void shareGoesToTheSendIntentOrToThePlatformStandIns() throws Exception {
		// Each pair holds the label shown in the system chooser list and a name. The name forms
		// the fake package "app."+name and is matched against the text of the share dialog's
		// cells.
		String[][] apps = { { "微博", "新浪微博" }, { "分享到人人", "人人网" }, { "发送给好友", "QQ好友" } };
		for (String[] label : apps) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new ActivityInfo();
			app.activityInfo.packageName = "app." + label[1];
			app.activityInfo.name = "Share";
			app.nonLocalizedLabel = label[0];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*"), app);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DishDetailActivity dish = open(1);
		Intent[] sent = new Intent[apps.length];
		for (int n = 0; n < apps.length; n++) {
			dish.findViewById(R.id.share).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = (GridView) dish.getSupportFragmentManager().findFragmentByTag("share dialog").getView().findViewById(R.id.gridview);
			// The picture for the message loads after the dialog has closed, as over a real network.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().pause();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View item = grid.getAdapter().getView(i, null, grid);
				// Only the cell whose text has this pass's name is clicked, one platform per pass.
				if (Drive.texts(item).contains(apps[n][1])) {
					item.performClick();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			ImageLoader.getInstance().resume();
			// Only the first two passes are waited on. The third starts no activity, so waiting
			// for one would never end.
			if (n < 2) {
				Drive.until(() -> shadowOf(dish).peekNextStartedActivity() != null);
			}
			// Null when nothing was started; the third entry relies on this.
			sent[n] = shadowOf(dish).getNextStartedActivity();
		}
		assertEquals("app.新浪微博", sent[0].getComponent().getPackageName());
		assertEquals(Intent.ACTION_SEND, sent[0].getAction());
		assertEquals("image/*", sent[0].getType());
		assertNotNull(sent[0].getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("麻婆豆腐", sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("清末成都万福桥边"));
		// The text ends with the detail path for food id 1, the dish that was opened.
		assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).endsWith("/food/detail/1"));
		// Renren takes the message through its share component, which reports success.
		assertEquals("麻婆豆腐", sent[1].getBundleExtra("args").getString("title"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// QQ goes through the Tencent SDK, not a send intent.
		assertNull(sent[2]);
	}
}
