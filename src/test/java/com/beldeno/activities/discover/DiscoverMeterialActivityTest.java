/*
 * Tests the Discover tab's materials: the material grid on the tab, the detail screen listing the
 * dishes made with a material, and the all-materials screen grouped by category and kept in
 * SQLite. It also covers that screen's checkable picker mode. Each test starts from the main
 * screen with the Discover tab open against freshly seeded backend data. Some tests build the
 * activity with create() only, so they see what it shows from the SQLite cache before any request
 * answers. Category switches go through the popup list opened by tapping the action bar's custom
 * view.
 */
package com.beldeno.activities.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.adapters.MeterialGridViewAdapter;
import com.beldeno.sdk.android.database.MaterialSQLiteService;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.Material;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverMeterialActivityTest {
	private MainActivity main;

	@Before
	public void discoverTab() throws Exception {
		Drive.backend();
		main = Drive.start(MainActivity.class, new Intent());
		main.findViewById(R.id.menu_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void materialListsTheDishesMadeWithIt() throws Exception {
		// The grid sits inside the food_meterial section, and its cells appear only once the tab's
		// request answers.
		GridView materials = (GridView) main.findViewById(R.id.food_meterial).findViewById(R.id.grid);
		Drive.until(() -> materials.getChildCount() > 0);
		materials.getChildAt(0).performClick();
		DiscoverMeterialDetailActivity detail = (DiscoverMeterialDetailActivity) Drive.next(main);
		// The action bar's custom view is a TextView titled with the chosen material's name.
		assertEquals("豆腐", ((TextView) detail.getSupportActionBar().getCustomView()).getText().toString());
		// Advances the clock 100 ms so work posted with a short delay runs before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The pull-to-refresh widget wraps the ListView that actually holds the rows.
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
		// the material's header, then its one dish
		Drive.until(() -> list.getCount() == 2);
		assertEquals("麻婆豆腐", ((FoodLite) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void beforeTheFirstFixTheMaterialsRefreshEnds() throws Exception {
		GridView materials = (GridView) main.findViewById(R.id.food_meterial).findViewById(R.id.grid);
		Drive.until(() -> materials.getChildCount() > 0);
		// Clearing the last location after the grid has loaded means the detail screen opens with
		// no location known.
		Drive.noLocation();
		materials.getChildAt(0).performClick();
		// Peeked rather than taken, so the same material extra can open the home package's screen
		// below.
		Intent open = shadowOf(main).peekNextStartedActivity();
		DiscoverMeterialDetailActivity detail = (DiscoverMeterialDetailActivity) Drive.next(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// With no location known, the pull-to-refresh header must not stay on its refreshing
		// label.
		assertFalse(Drive.texts(detail.findViewById(R.id.list)).contains("正在刷新..."));
		// and the home package's copy of the screen
		com.beldeno.activities.home.DiscoverMeterialDetailActivity copy = Drive.start(
				com.beldeno.activities.home.DiscoverMeterialDetailActivity.class,
				new Intent().putExtra("meterial", open.getSerializableExtra("meterial")));
		PullToRefreshListView list = (PullToRefreshListView) copy.findViewById(R.id.list);
		// Waited for rather than checked at once, since this screen's refresh may end only when
		// its request answers.
		Drive.until(() -> !Drive.texts(list).contains("正在刷新..."));
	}

	@Test
	public void aCategoryChosenBeforeTheFirstAnswerKeepsEachAnswerUnderItsOwnCategory() throws Exception {
		main.findViewById(R.id.food_meterial).findViewById(R.id.view_all).performClick();
		// created only: the first category's answer can't come in before the user picks another
		DiscoverMeterialActivity all = Robolectric.buildActivity(DiscoverMeterialActivity.class,
				shadowOf(main).getNextStartedActivity()).create().get();
		all.getSupportActionBar().getCustomView().performClick();
		// The category menu is the latest popup window, and position 3 is the category whose first
		// material is asserted below.
		ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		categories.performItemClick(categories.getChildAt(3), 3, 3);
		MaterialSQLiteService cache = new MaterialSQLiteService(all);
		// Each answer is stored in SQLite under its category's name, so waiting for both entries
		// means both requests have answered.
		Drive.until(() -> cache.getMaterialData("五谷") != null && cache.getMaterialData("肉禽") != null);
		// Whichever answer arrived last, the list shows the category picked last, and each cached
		// entry holds its own category's material.
		assertEquals("鸡肉", ((Material) ((ExpandableListView) all.findViewById(R.id.list)).getExpandableListAdapter().getChild(0, 0)).getName());
		assertEquals("豆腐", cache.getMaterialData("五谷").getMaterialData().values().iterator().next().get(0).getName());
		assertEquals("鸡肉", cache.getMaterialData("肉禽").getMaterialData().values().iterator().next().get(0).getName());
	}

	@Test
	public void allMaterialsListGroupsEachCategoryAndKeepsItInSqlite() throws Exception {
		main.findViewById(R.id.food_meterial).findViewById(R.id.view_all).performClick();
		// Peeked, so the same intent can build a second instance of the screen later.
		Intent open = shadowOf(main).peekNextStartedActivity();
		DiscoverMeterialActivity all = (DiscoverMeterialActivity) Drive.next(main);
		// The screen opens on the first category.
		assertEquals("五谷", ((TextView) all.getSupportActionBar().getCustomView()).getText().toString());
		ExpandableListView list = (ExpandableListView) all.findViewById(R.id.list);
		Drive.until(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// The seed data gives this category two groups.
		assertEquals(2, groups.getGroupCount());
		// getChildView builds the row directly; tapping it starts the detail screen with the
		// Material as a serializable extra.
		groups.getChildView(0, 0, false, null, list).performClick();
		Intent detail = shadowOf(all).getNextStartedActivity();
		assertEquals("豆腐", ((Material) detail.getSerializableExtra("meterial")).getName());

		// opened again, the list shows the stored groups before any answer comes
		DiscoverMeterialActivity again = Robolectric.buildActivity(DiscoverMeterialActivity.class, open).create().get();
		// This second instance is only created, so its two groups can only come from what the
		// first instance stored in SQLite.
		ExpandableListAdapter cached = ((ExpandableListView) again.findViewById(R.id.list)).getExpandableListAdapter();
		assertEquals(2, cached.getGroupCount());
		assertEquals("面粉", ((Material) cached.getChild(1, 0)).getName());

		// another category from the action bar's menu loads its own groups
		all.getSupportActionBar().getCustomView().performClick();
		// Lets the popup show before its content is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		categories.performItemClick(categories.getChildAt(3), 3, 3);
		TextView category = (TextView) all.getSupportActionBar().getCustomView();
		// The title changes as soon as the row is picked; the groups follow once that category's
		// answer arrives.
		assertEquals("肉禽", category.getText().toString());
		Drive.until(() -> list.getExpandableListAdapter().getGroupCount() == 2
				&& ((Material) list.getExpandableListAdapter().getChild(0, 0)).getName().equals("鸡肉"));
	}

	@Test
	public void materialWithoutImageIsListedToPick() throws Exception {
		// Stores one group for the first category straight into SQLite; the material has only an
		// id and a name, with no image.
		Material flour = new Material();
		flour.setId(6);
		flour.setName("面粉");
		Map<String, List<Material>> stored = new HashMap<String, List<Material>>();
		stored.put("麦类", Arrays.asList(flour));
		new MaterialSQLiteService(main).addOrUpdateMaterialData("五谷", stored, 0);
		// the picker the upload screen opens shows the stored groups before any answer comes
		DiscoverMeterialActivity pick = Robolectric.buildActivity(DiscoverMeterialActivity.class,
				new Intent(main, DiscoverMeterialActivity.class).putExtra("checkable", true)).create().get();
		ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.list);
		// Building the child row must still work with no image and put the name in the title view.
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("面粉", ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void materialUnpickedAfterItsCategoryReloadsIsNotReturned() throws Exception {
		// Started fully in checkable mode, so the first answer is shown before a row is tapped.
		DiscoverMeterialActivity pick = Drive.start(DiscoverMeterialActivity.class,
				new Intent(main, DiscoverMeterialActivity.class).putExtra("checkable", true));
		ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.list);
		Drive.until(() -> list.getExpandableListAdapter() != null);
		// Checks the first material of the second group.
		list.getExpandableListAdapter().getChildView(1, 0, true, null, list).performClick();
		// 五谷 chosen again from the action bar's menu: its stored rows come back as new materials
		pick.getSupportActionBar().getCustomView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		// Tapping the same position on the reloaded row unchecks it, so the result must list no
		// material ids at all.
		list.getExpandableListAdapter().getChildView(1, 0, true, null, list).performClick();
		// Taps the action item titled finish, which sets the result read below.
		Drive.item(pick, R.string.finish);
		assertEquals(0, shadowOf(pick).getResultIntent().getIntegerArrayListExtra("materialIds").size());
	}

	@Test
	public void materialCheckedInTheGridIsStillCheckedWhenDrawnAgain() {
		Material tofu = new Material();
		tofu.setName("豆腐");
		// Drives the adapter directly with a bare GridView as parent; each getView with a null
		// convertView builds a new cell.
		MeterialGridViewAdapter adapter = new MeterialGridViewAdapter(main);
		adapter.setCheckable(true);
		adapter.setItems(new ArrayList<Material>(Arrays.asList(tofu)));
		List<Boolean> checks = new ArrayList<Boolean>();
		adapter.setOnItemClickListener((position, checked) -> checks.add(checked));
		GridView grid = new GridView(main);
		adapter.getView(0, null, grid).performClick();
		// scrolled off screen and back, the cell is drawn anew
		View cell = adapter.getView(0, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.checked_indicator).getVisibility());
		cell.performClick();
		// The first tap reports checked and the tap on the newly built cell reports unchecked, so
		// the check carries over to a cell drawn anew.
		assertEquals(Arrays.asList(true, false), checks);
	}
}
