/*
 * Loads one recipe by the "recipeId" intent extra and renders it. The screen shows the title, like
 * count, HTML description and tips, main and accessory ingredients, and numbered steps. onCreate
 * finds the views and creates the inflater before starting the request, because fillData in the
 * callback relies on both. Tapping the like image sends a like request when the user is logged in,
 * or opens login otherwise. A successful like updates the shared recipe object and sets
 * newSupport, and finish then returns RESULT_OK with the recipe id so the caller can tell a like
 * happened.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.discover.DiscoverMeterialDetailActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Recipe;
import com.beldeno.sdk.android.model.RecipeMaterial;
import com.beldeno.sdk.android.model.RecipeStep;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlowLayout;

import java.util.List;

public class DishRecipeActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar actionBar;
	private FoodAPI foodApi;
	private Recipe recipe;
	private TextView recipeTitle;
	private TextView recipeDescription;
	private FlowLayout mainMaterial;
	private FlowLayout auxiliaryMaterial;
	private LinearLayout steps;
	private LinearLayout tipsContainer;
	private TextView tips;
	private LayoutInflater inflater;
	private ImageView supportImage;
	private TextView supportCount;
	
	/**
	 * Becomes true only after a like request succeeds on this screen; finish() reads it to decide
	 * whether to set a result.
	 */
	private boolean newSupport = false;
	
	private static final String RECIPE_POLLING = "正在请求菜谱数据...";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_recipe);
		initActionBar();
		initViews();
		// Created before the request below, since fillMaterial and fillSteps inflate rows with it
		// once the response arrives.
		inflater = LayoutInflater.from(this);
		foodApi = new FoodAPI(Util.getAccount(this));
		int id = getIntent().getIntExtra("recipeId", -1);
		// A missing extra yields -1 and no request is made, leaving the screen unfilled; an id of
		// 0 is still requested.
		if (id > -1) {
			foodApi.recipe(this, new DefaultHttpCallback(this) {
				
				@Override
				public void onSucceed(ModelResult result) {
					recipe = (Recipe) result.getObj();
					// A null object leaves every view at its layout defaults.
					if (recipe != null) {
						fillData();
					}
				}
			}, id);
			ProgressDlg.show(DishRecipeActivity.this, RECIPE_POLLING);
		}
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(R.string.recipe);
	}
	
	private void initViews() {
		recipeTitle = (TextView) findViewById(R.id.recipe_title);
		recipeDescription = (TextView) findViewById(R.id.recipe_description);
		mainMaterial = (FlowLayout) findViewById(R.id.recipe_main_material);
		auxiliaryMaterial = (FlowLayout) findViewById(R.id.recipe_auxiliary_material);
		steps = (LinearLayout) findViewById(R.id.step);
		tipsContainer = (LinearLayout) findViewById(R.id.tips_container);
		tips = (TextView) findViewById(R.id.tips);
		supportImage = (ImageView) findViewById(R.id.support_image);
		supportCount = (TextView) findViewById(R.id.support_count);	
		supportImage.setOnClickListener(this);
	}

	private void fillData() {
		recipeTitle.setText(recipe.getTitle());	
		// Only the liked state changes the image; otherwise the layout's default image stays.
		if (recipe.isLiked()) {
			supportImage.setImageResource(R.drawable.ic_recipe_detail_liked);
		}
		// The count is concatenated directly with the support string, e.g. 12 becomes "12"
		// followed by that text.
		supportCount.setText(recipe.getLiked_count()+getString(R.string.support));
		if (StringUtil.isEmpty(recipe.getDescription())) {
			recipeDescription.setVisibility(View.GONE);
		} else {
			// Description and tips are parsed as HTML, so server-side markup is rendered rather
			// than shown literally.
			recipeDescription.setText(Html.fromHtml(recipe.getDescription()));
		}
		if (StringUtil.isEmpty(recipe.getTips())) {
			tipsContainer.setVisibility(View.GONE);
		} else {
			tips.setText(Html.fromHtml(recipe.getTips()));
		}	
		fillMaterial(mainMaterial, recipe.getMajor());
		fillMaterial(auxiliaryMaterial, recipe.getAccessory());
		fillSteps();
	}
	
	/**
	 * Adds one inflated row per material. A material with a detail gets its remote thumbnail and
	 * opens the material detail screen on tap. One without a detail gets the default round image,
	 * a different text color and no click handler.
	 */
	private void fillMaterial(FlowLayout container, List<RecipeMaterial> recipes) {
		if (recipes != null && !recipes.isEmpty()) {
			for (final RecipeMaterial material : recipes) {
				View v = inflater.inflate(R.layout.dish_recipe_item_material, null);
				AsyncImageView image = (AsyncImageView) v.findViewById(R.id.image);
				image.setRound(true);
				TextView name = (TextView) v.findViewById(R.id.name);
				TextView quantity = (TextView) v.findViewById(R.id.quantity);
				
				name.setText(material.getName());
				quantity.setText(material.getQuantity());
				if (material.getDetail() == null) {
					image.setImageResource(R.drawable.defaultimg_round);
					name.setTextColor(getResources().getColor(R.color.recipe_material_without_link));
				} else {
					image.setImageUrl(material.getDetail().getImage().getThumb_url());
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DishRecipeActivity.this, DiscoverMeterialDetailActivity.class);
							intent.putExtra("meterial", material.getDetail());
							startActivity(intent);
						}
					});
				}
				// Each row is sized to half the container's currently measured width, e.g. 720 px
				// gives 360 px per row.
				int width = container.getMeasuredWidth() / 2;
				v.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				container.addView(v);
			}
		}		
	}
	
	private void fillSteps() {
		if (recipe.getSteps() != null && !recipe.getSteps().isEmpty()) {
			for (RecipeStep step : recipe.getSteps()) {
				View v = inflater.inflate(R.layout.dish_recipe_item_step, null);
				AsyncImageView image = (AsyncImageView) v.findViewById(R.id.image);
				TextView description = (TextView) v.findViewById(R.id.description);
				TextView sequence = (TextView) v.findViewById(R.id.sequence);
				
				// A step without an image URL hides the image view so only its text shows.
				if (StringUtil.isEmpty(step.getImage_url())) {
					image.setVisibility(View.GONE);
				} else {
					image.setImageUrl(step.getImage_url());
				}
				description.setText(step.getDescription());
				// The number shown comes from the step's own index, not from its position in the
				// list.
				sequence.setText(String.valueOf(step.getIndex()));
				steps.addView(v);
			}
		}
	}
	
	@Override
	public void finish() {
		// recipe is non-null here because newSupport is set only inside the like callback, which
		// requires a loaded recipe.
		if (newSupport) {
			Intent intent = new Intent();
			intent.putExtra("recipeId", recipe.getId());
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();			
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch(item.getItemId()) {
		case android.R.id.home:
			// Goes through the overridden finish(), so a like made on this screen is still
			// reported to the caller.
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing before the recipe has come or once it is liked, so a user likes it at
		// most once from this screen.
		if (recipe != null && !recipe.isLiked()) {
			if (Util.isLogin(this)) {
				HttpCallback callback = new DefaultHttpCallback(this) {
					
					@Override
					public void onSucceed(ModelResult result) {
						// The count is bumped locally by one rather than refetched, and isLiked
						// now blocks further taps.
						recipe.setLiked_count(recipe.getLiked_count()+1);
						recipe.setLiked(true);
						supportImage.setImageResource(R.drawable.ic_recipe_detail_liked);
						supportCount.setText(String.valueOf(recipe.getLiked_count())+getString(R.string.support));
						supportCount.setTextColor(getResources().getColor(R.color.recipe_supported_text_color));
						newSupport = true;
					}
				};
				foodApi.recipeLike(this, callback, recipe.getId());
			} else {
				// When not logged in the like is not sent; the user must tap again after returning
				// from login.
				startActivity(new Intent(this, AccountLoginActivity.class));
			}
		}
	}
}
