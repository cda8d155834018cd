package com.beldeno.activities.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.Material;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;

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
		GridView materials = (GridView) main.findViewById(R.id.food_meterial).findViewById(R.id.grid);
		Drive.until(() -> materials.getChildCount() > 0);
		materials.getChildAt(0).performClick();
		DiscoverMeterialDetailActivity detail = (DiscoverMeterialDetailActivity) Drive.next(main);
		assertEquals("豆腐", ((TextView) detail.getSupportActionBar().getCustomView()).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
		// the material's header, then its one dish
		Drive.until(() -> list.getCount() == 2);
		assertEquals("麻婆豆腐", ((FoodLite) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void withNoLocationFixTheMaterialsRefreshStillEnds() throws Exception {
		GridView materials = (GridView) main.findViewById(R.id.food_meterial).findViewById(R.id.grid);
		Drive.until(() -> materials.getChildCount() > 0);
		materials.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		Field fix = LocationService.class.getDeclaredField("currentLocation");
		fix.setAccessible(true);
		BDLocation had = (BDLocation) fix.get(null);
		fix.set(null, null);
		try {
			com.beldeno.activities.home.DiscoverMeterialDetailActivity detail = Drive.start(
					com.beldeno.activities.home.DiscoverMeterialDetailActivity.class,
					new Intent().putExtra("meterial", open.getSerializableExtra("meterial")));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.list);
			Drive.until(() -> !Drive.texts(list).contains("正在刷新..."));
		} finally {
			fix.set(null, had);
		}
	}

	@Test
	public void allMaterialsListGroupsEachCategoryAndKeepsItInSqlite() throws Exception {
		main.findViewById(R.id.food_meterial).findViewById(R.id.view_all).performClick();
		Intent open = shadowOf(main).peekNextStartedActivity();
		DiscoverMeterialActivity all = (DiscoverMeterialActivity) Drive.next(main);
		assertEquals("五谷", ((TextView) all.getSupportActionBar().getCustomView()).getText().toString());
		ExpandableListView list = (ExpandableListView) all.findViewById(R.id.list);
		Drive.until(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		groups.getChildView(0, 0, false, null, list).performClick();
		Intent detail = shadowOf(all).getNextStartedActivity();
		assertEquals("豆腐", ((Material) detail.getSerializableExtra("meterial")).getName());

		// opened again, the list shows the stored groups before any answer comes
		DiscoverMeterialActivity again = Robolectric.buildActivity(DiscoverMeterialActivity.class, open).create().get();
		ExpandableListAdapter cached = ((ExpandableListView) again.findViewById(R.id.list)).getExpandableListAdapter();
		assertEquals(2, cached.getGroupCount());
		assertEquals("面粉", ((Material) cached.getChild(1, 0)).getName());

		// another category from the action bar's menu loads its own groups
		all.getSupportActionBar().getCustomView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		categories.performItemClick(categories.getChildAt(3), 3, 3);
		TextView category = (TextView) all.getSupportActionBar().getCustomView();
		assertEquals("肉禽", category.getText().toString());
		Drive.until(() -> list.getExpandableListAdapter().getGroupCount() == 2
				&& ((Material) list.getExpandableListAdapter().getChild(0, 0)).getName().equals("鸡肉"));
	}
}
