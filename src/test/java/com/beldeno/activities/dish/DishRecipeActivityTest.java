/*
 * Tests of the recipe screen reached from the first row of a dish's recipes tab. A guest sees the
 * recipe, is sent to login on like and can open a material's page. A logged-in user likes it once,
 * and a second tap leaves the count where it was. Another test checks that tapping like does
 * nothing when loading the recipe has failed.
 */
package com.beldeno.activities.dish;

import static com.beldeno.activities.dish.DishDetailActivityTest.open;
import static com.beldeno.activities.dish.DishDetailActivityTest.row;
import static com.beldeno.activities.dish.DishDetailActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.discover.DiscoverMeterialDetailActivity;
import com.beldeno.sdk.android.model.Material;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DishRecipeActivityTest {

	@Before
	public void backend() throws Exception {
		Drive.backend();
	}

	private static DishRecipeActivity recipe(DishDetailActivity dish) throws Exception {
		// Row 0 of tab 1 is the dish's only recipe. The screen is returned only once at least one
		// step view has been added, that is after the recipe has loaded.
		row(dish, 1, 0).performClick();
		DishRecipeActivity recipe = (DishRecipeActivity) Drive.next(dish);
		Drive.until(() -> ((ViewGroup) recipe.findViewById(R.id.step)).getChildCount() > 0);
		return recipe;
	}

	private static int liked(DishRecipeActivity recipe) {
		// Gives the drawable resource id of the like image, as icon does on the detail screen.
		return shadowOf(((ImageView) recipe.findViewById(R.id.support_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void recipeOpensFromTheRecipesTabAndIsLiked() throws Exception {
		DishDetailActivity guestDish = open(1);
		DishRecipeActivity guest = recipe(guestDish);
		String shown = Drive.texts(guest.findViewById(R.id.recipe_title).getRootView());
		// Materials, amounts, numbered steps and the tip must appear in this order in the window's
		// text.
		assertTrue(shown, shown.startsWith("家常麻婆豆腐\n十分钟就能做好的下饭菜。\n") && shown.contains("主料\n豆腐\n1块\n牛肉末\n50克\n辅料\n郫县豆瓣\n1勺\n"
				+ "花椒粉\n少许\n做法\n1\n豆腐切块，盐水焯过。\n2\n炒香肉末和豆瓣，加水下豆腐烧三分钟。\n3\n勾芡，撒花椒粉出锅。\n小贴士\n豆腐先用盐水焯一下，不易碎。\n"));
		guest.findViewById(R.id.support_image).performClick();
		assertEquals(AccountLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// a material with its own page opens it; one without does nothing
		ViewGroup major = (ViewGroup) guest.findViewById(R.id.recipe_main_material);
		// The second main material has no page of its own, so tapping it starts nothing. The first
		// opens the material page with its Material in the "meterial" extra.
		major.getChildAt(1).performClick();
		assertNull(shadowOf(guest).getNextStartedActivity());
		major.getChildAt(0).performClick();
		Intent material = shadowOf(guest).getNextStartedActivity();
		assertEquals(DiscoverMeterialDetailActivity.class.getName(), material.getComponent().getClassName());
		assertEquals("豆腐", ((Material) material.getSerializableExtra("meterial")).getName());

		Drive.login("xiaoming", "123456");
		DishDetailActivity dish = open(1);
		DishRecipeActivity recipe = recipe(dish);
		recipe.findViewById(R.id.support_image).performClick();
		Drive.until(() -> liked(recipe) == R.drawable.ic_recipe_detail_liked);
		// The like count goes from 1 to 2.
		assertEquals("2人赞过\n", Drive.texts(recipe.findViewById(R.id.support_count)));
		recipe.findViewById(R.id.support_image).performClick();
		// The recipe screen is finished by hand because the test goes back to the detail screen
		// while keeping the recipe reference for the check below.
		recipe.finish();
		Drive.back(recipe, dish);
		// The recipes tab shows the new count 2 on its second line after coming back.
		assertTrue(tab(dish, 1).startsWith("家常麻婆豆腐\n2\n"));

		DishRecipeActivity later = recipe(dish);
		assertEquals(R.drawable.ic_recipe_detail_liked, liked(later));
		assertEquals("2人赞过\n", Drive.texts(later.findViewById(R.id.support_count)));
		// The first screen still reads 2 after its second tap, so that tap counted nothing.
		assertEquals("2人赞过\n", Drive.texts(recipe.findViewById(R.id.support_count))); // the second tap counted nothing
	}

	@Test
	public void likeTappedWhenTheRecipeHasNotComeDoesNothing() throws Exception {
		// the recipe was taken off the server, so its request fails
		DishRecipeActivity recipe = Drive.start(DishRecipeActivity.class, new Intent().putExtra("recipeId", 99));
		// Waits until the latest dialog is no longer showing. This assumes the screen showed one
		// while loading; if none was shown, getLatestDialog() is null here.
		Drive.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		recipe.findViewById(R.id.support_image).performClick();
		// Nothing is started, not even login for this guest, because the recipe never arrived.
		assertNull(shadowOf(recipe).getNextStartedActivity());
	}
}
