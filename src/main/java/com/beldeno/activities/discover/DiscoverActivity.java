/*
 * Builds the discover screen from three sections: recommended cities, default materials and
 * default crafts, each a DiscoverView with its own adapter. getData fills every section twice. It
 * first uses a JSON copy kept in CacheManager, so the screen has content at once. It then sends a
 * network request whose success replaces the items and rewrites that cache entry. Taps on a
 * section's view-all link or its items open DiscoverRegionActivity, DiscoverMeterialActivity or
 * DiscoverMeterialDetailActivity, with the chosen item or list type as intent extras.
 */
package com.beldeno.activities.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
import com.beldeno.adapters.MaterialGridViewAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.api.AreaAPI;
import com.beldeno.sdk.android.api.MeterialAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.Area;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.DiscoverView;

import java.util.List;

public class DiscoverActivity extends SingleTaskActivity{
	private ActionBar actionBar;
	/**
	 * Cache keys under which the last server lists of cities, materials and crafts are kept as
	 * JSON.
	 */
	private static final String HOT_CITY_IDENTIFIER = "HOT_CITY_IDENTIFIER";
	private static final String DEFAULT_MATERIALS_IDENTIFIER = "DEFAULT_MATERIALS_IDENTIFIER";
	private static final String DEFAULT_CRAFT_IDENTIFIER = "DEFAULT_CRAFT_IDENTIFIER";
	private DiscoverView regionSpecial;
	private DiscoverView foodMeterial;
	private DiscoverView cookingMethod;
	private MaterialGridViewAdapter materialAdapter;
	
	private ArrayAdapter<Area> cityAdapter;
	private ArrayAdapter<Material> craftAdapter;
	
	private MeterialAPI api;
	private AreaAPI areaApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover);
	
		initActionBar();
		
		regionSpecial = (DiscoverView)findViewById(R.id.region_special);
		foodMeterial = (DiscoverView)findViewById(R.id.food_meterial);
		cookingMethod = (DiscoverView)findViewById(R.id.cooking_method);

		// The city and craft sections use plain ArrayAdapters, which render each item's toString
		// into the discover_item_text layout; materials use a custom grid adapter.
		cityAdapter = new ArrayAdapter<>(this, R.layout.discover_item_text);
		regionSpecial.setAdapter(cityAdapter);
		materialAdapter = new MaterialGridViewAdapter(this);
		foodMeterial.setAdapter(materialAdapter);
		craftAdapter = new ArrayAdapter<>(this, R.layout.discover_item_text);
		cookingMethod.setAdapter(craftAdapter);

		regionSpecial.setViewAllListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the region screen with no city extra, unlike the item click below.
				Intent i = new Intent(
						DiscoverActivity.this,
						DiscoverRegionActivity.class);
				DiscoverActivity.this.startActivity(i);
			}
		});

		regionSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(
						DiscoverActivity.this,
						DiscoverRegionActivity.class);
				// Only the city name of the tapped Area is passed, under the "city" key.
				i.putExtra("city", cityAdapter.getItem(position).getCity());
				DiscoverActivity.this.startActivity(i);
			}
		});
		
		foodMeterial.setViewAllListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(
						DiscoverActivity.this,
						DiscoverMeterialActivity.class);
				// The "type" extra picks the list in DiscoverMeterialActivity: materials here,
				// crafts below.
				i.putExtra("type", DiscoverMeterialActivity.TYPE_MATERIAL);
				DiscoverActivity.this.startActivity(i);
			}
		});

		// Material taps come through the adapter's own checkable-item listener rather than the
		// DiscoverView. The checked state is ignored, and the item at that position is sent as the
		// "meterial" extra.
		materialAdapter.setOnItemClickListener(new OnCheckableListItemClickListener() {

			@Override
			public void onItemClick(int position, boolean isChecked) {
				Intent i = new Intent(DiscoverActivity.this,
						DiscoverMeterialDetailActivity.class);
				i.putExtra("meterial", (Material) materialAdapter.getItem(position));
				DiscoverActivity.this.startActivity(i);
			}
		});
		
		cookingMethod.setViewAllListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DiscoverActivity.this,
						DiscoverMeterialActivity.class);
				i.putExtra("type", DiscoverMeterialActivity.TYPE_CRAFT);
				DiscoverActivity.this.startActivity(i);
			}
		});
		
		cookingMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(DiscoverActivity.this,
						DiscoverMeterialDetailActivity.class);
				// Crafts are Material objects too, so both sections open the same detail screen
				// with the same extra key.
				i.putExtra("meterial", craftAdapter.getItem(position));
				DiscoverActivity.this.startActivity(i);
			}
		});
		
		// Runs after all three adapters exist, because getData fills them straight away from any
		// cached JSON.
		getData();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setPadding(10, 0, 0, 0);
		customView.setText(getString(R.string.menu_discover));
	}
	
	private void getData() {
		
		// One Gson instance serves the cache reads here and the cache writes in the callbacks,
		// which is why it is final.
		final Gson gson = new Gson();
		
		areaApi = new AreaAPI(Util.getAccount(this));
		
		String json = CacheManager.getUrlCache(this, HOT_CITY_IDENTIFIER);

		if (!StringUtil.isEmpty(json)) {
			// A TypeToken supplies the generic List<Area> type to Gson, since the element type is
			// erased at runtime.
			List<Area> cities = gson.fromJson(json, new TypeToken<List<Area>>() {}.getType());
			updateHotCities(cities);
		}

		// On success the fresh list replaces what the cache showed and is then written back as
		// JSON for the next visit.
		HttpCallback areaCallback = new DefaultHttpCallback(this) {
			@Override
			public void onSucceed(ModelResult result) {
				List<Area> cities = result.getList();
				updateHotCities(cities);
				CacheManager.setUrlCache(DiscoverActivity.this, HOT_CITY_IDENTIFIER, gson.toJson(cities));
			}
		};
		areaApi.areaRecommendation(this, areaCallback);
		
		// Materials and crafts share one MeterialAPI built from the saved account.
		api = new MeterialAPI(Util.getAccount(this));
		
		json = CacheManager.getUrlCache(this, DEFAULT_MATERIALS_IDENTIFIER);

		if (!StringUtil.isEmpty(json)) {
			List<Material> materials = gson.fromJson(json, new TypeToken<List<Material>>() {}.getType());
			updateMaterialAdapter(materials);
		}
		
		HttpCallback materialCallback = new DefaultHttpCallback(this) {
			@Override
			public void onSucceed(ModelResult result) {
				List<Material> materials = result.getList();
				updateMaterialAdapter(materials);
				CacheManager.setUrlCache(DiscoverActivity.this, DEFAULT_MATERIALS_IDENTIFIER, gson.toJson(materials));
			}
		};
		// The three requests are started back to back without waiting for each other; each
		// callback touches only its own adapter and cache key.
		api.defaultMaterail(this, materialCallback);
		
		json = CacheManager.getUrlCache(this, DEFAULT_CRAFT_IDENTIFIER);

		if (!StringUtil.isEmpty(json)) {
			List<Material> materials = gson.fromJson(json, new TypeToken<List<Material>>() {}.getType());
			updateCraftAdapter(materials);
		}
		
		HttpCallback craftCallback = new DefaultHttpCallback(this) {
			@Override
			public void onSucceed(ModelResult result) {
				List<Material> materials = result.getList();
				updateCraftAdapter(materials);
				CacheManager.setUrlCache(DiscoverActivity.this, DEFAULT_CRAFT_IDENTIFIER, gson.toJson(materials));
			}
		};
		api.defaultCraft(this, craftCallback);
	}

	private void updateHotCities(List<Area> cities) {
		// A null or empty city list is ignored, so an empty server reply leaves the cached cities
		// on screen.
		if (null != cities && !cities.isEmpty()) {
			cityAdapter.clear();
			for (Area city : cities) {
				cityAdapter.add(city);
			}
			cityAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateMaterialAdapter(List<Material> data) {
		// Unlike updateHotCities, only null is skipped here: an empty list still goes to setItems.
		if (null != data) {
			materialAdapter.setItems(data);
			materialAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateCraftAdapter(List<Material> data) {
		if (null != data) {
			// Clears before adding, so a network reply replaces the cached crafts instead of
			// appending to them.
			craftAdapter.clear();
			for (Material material : data) {
				craftAdapter.add(material);
			}
			
			craftAdapter.notifyDataSetChanged();
		}
	}
}
