/*
 * Tests of uploading a dish. The first test covers the two upload screens from the main screen's
 * camera item: name, region and material are chosen on their own screens and a gallery photo is
 * added. The next step's submit then stores the dish, after which it is found by search and listed
 * under my uploads. Other tests upload straight from the second screen without a location fix,
 * send a guest to login, and keep next disabled while the name is empty. Each test sets up its own
 * state, because there is no @Before.
 */
package com.beldeno.activities.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.activities.home.MyUploadsActivity;
import com.beldeno.activities.images.GalleryActivityTest;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.beans.UploadDish;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.widgets.NextStepView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishUploadActivityTest {

	/**
	 * Searches depth-first, because the next-step view is looked up by type and not by id. It
	 * returns the first NextStepView found, or null if the tree has none.
	 */
	private static NextStepView next(View view) {
		if (view instanceof NextStepView) {
			return (NextStepView) view;
		}
		// Checking instanceof in the loop condition ends the loop at once for a view that is not a
		// group.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NextStepView found = next(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void dishWithRegionMaterialAndGalleryPhotoIsUploadedAndFoundBySearch() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		// A gallery photo file is made through GalleryActivityTest before the screens start, so
		// that it can be picked later.
		File photo = GalleryActivityTest.photo("fish.jpg", true);
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		Drive.item(main, R.string.camera);
		DishUploadActivity upload = (DishUploadActivity) Drive.next(main);
		((EditText) upload.findViewById(R.id.dish_name)).setText("酸菜鱼");

		upload.findViewById(R.id.original_region_container).performClick();
		Activity region = Drive.next(upload);
		((EditText) region.findViewById(R.id.search_text)).setText("成都");
		ListView cities = (ListView) region.findViewById(R.id.list);
		// The first row after searching is expected to be the city that shows as "成都市" on the
		// upload screen.
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		Drive.back(region, upload);

		upload.findViewById(R.id.meterial_container).performClick();
		Activity materials = Drive.next(upload);
		ExpandableListView list = (ExpandableListView) materials.findViewById(R.id.list);
		// More than one child means the material rows have loaded under their group. The child at
		// index 1 is the one checked below as "豆腐".
		Drive.until(() -> list.getChildCount() > 1);
		list.getChildAt(1).performClick();
		Drive.item(materials, R.string.finish);
		Drive.back(materials, upload);
		assertEquals("成都市", ((TextView) upload.findViewById(R.id.dish_original_regioin)).getText().toString());
		assertEquals("豆腐", ((TextView) upload.findViewById(R.id.dish_meterial)).getText().toString());

		GridView adder = (GridView) upload.findViewById(R.id.image_adder);
		// Child 0 is the add cell; after the pick the adapter holds the photo plus that cell.
		adder.getChildAt(0).performClick();
		GalleryActivityTest.pick(upload, photo);
		assertEquals(2, adder.getAdapter().getCount());

		next(upload.getWindow().getDecorView()).performClick();
		Activity step = Drive.next(upload);
		((EditText) step.findViewById(R.id.comment_editer)).setText("酸辣开胃");
		((EditText) step.findViewById(R.id.restaurant_name)).setText("渝味鱼馆");
		Drive.item(step, R.string.submit);
		// Food, photo, photo link, restaurant and experience answer one after another.
		Drive.until(step::isFinishing);
		assertEquals("菜品上传成功！请等待菜品审核~", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());

		Drive.item(main, R.string.search);
		AppCompatActivity search = (AppCompatActivity) Drive.next(main);
		((SearchView) search.getSupportActionBar().getCustomView()).setQuery("酸菜", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView results = ((PullToRefreshListView) search.findViewById(R.id.list)).getRefreshableView();
		Drive.until(() -> results.getAdapter().getCount() > 0);
		FoodLite found = (FoodLite) results.getAdapter().getItem(0);
		assertEquals("酸菜鱼", found.getName());
		// The dish's source is the region chosen on the first screen.
		assertEquals("成都市", found.getSource());

		// "My uploads" (the old side menu's list) shows it beside the seed dish.
		MyUploadsActivity mine = Drive.start(MyUploadsActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListAdapter uploads = ((PullToRefreshListView) mine.findViewById(R.id.list)).getRefreshableView().getAdapter();
		// The count of 2 is the seed dish plus the new upload.
		Drive.until(() -> uploads.getCount() == 2);
		assertTrue(Drive.texts(mine.findViewById(R.id.list)).contains("酸菜鱼"));
	}

	@Test
	public void dishWithARestaurantIsUploadedWithoutALocationFix() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		Drive.noLocation();
		// The first screen is skipped by handing the second screen an UploadDish directly. It has
		// a name and an empty photo list, so only the dish and restaurant are sent.
		UploadDish dish = new UploadDish();
		dish.setDishName("酸菜鱼");
		dish.setImageUris(new ArrayList<String>());
		Activity step = Drive.start(DishUploadNextStepActivity.class, new Intent().putExtra("uploadDish", dish));
		((EditText) step.findViewById(R.id.restaurant_name)).setText("渝味鱼馆");
		Drive.item(step, R.string.submit);
		Drive.until(step::isFinishing);
		// The restaurant row is stored even though no location fix was available.
		assertTrue(BackendStandIn.rows("restaurants").toString().contains("\"name\":\"渝味鱼馆\""));
	}

	@Test
	public void guestTappingCameraIsSentToLogin() {
		// No login happens here, so the camera item sends the user to login.
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		Drive.item(main, R.string.camera);
		assertEquals(AccountLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nextIsRefusedWithoutADishName() {
		DishUploadActivity upload = Drive.start(DishUploadActivity.class, new Intent());
		NextStepView next = next(upload.getWindow().getDecorView());
		// Next is disabled while the name is empty, enabled by any text and disabled again when
		// the text is cleared.
		assertFalse(next.isEnabled());
		EditText name = (EditText) upload.findViewById(R.id.dish_name);
		name.setText("酸菜鱼");
		assertTrue(next.isEnabled());
		name.setText("");
		assertFalse(next.isEnabled());
	}
}
