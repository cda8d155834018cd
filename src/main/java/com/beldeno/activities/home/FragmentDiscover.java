/*
 * Builds the discover tab with three sections: hot cities, default materials and default crafts.
 * For each section getData first fills the adapter from cached JSON, if there is any, and then
 * asks the server. Each successful reply refills that adapter and overwrites its cache entry. Taps
 * open the region screen, with or without a city, the material and craft lists chosen by a type
 * extra, or the detail screen for a single Material.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldeno.R;
import com.beldeno.activities.discover.DiscoverMeterialActivity;
import com.beldeno.activities.discover.DiscoverMeterialDetailActivity;
import com.beldeno.activities.discover.DiscoverRegionActivity;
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

public class FragmentDiscover extends Fragment {
	/**
	 * One cache key per section, so each list is stored and restored on its own.
	 */
	private static final String HOT_CITY_IDENTIFIER = "HOT_CITY_IDENTIFIER";
	private static final String DEFAULT_MATERIALS_IDENTIFIER = "DEFAULT_MATERIALS_IDENTIFIER";
	private static final String DEFAULT_CRAFT_IDENTIFIER = "DEFAULT_CRAFT_IDENTIFIER";
	
	private DiscoverView regionSpecial;
	private DiscoverView foodMeterial;
	private DiscoverView cookingMethod;
	
	private ArrayAdapter<Area> cityAdapter;
	private MaterialGridViewAdapter materialAdapter;
	private ArrayAdapter<Material> craftAdapter;
	
	private AreaAPI areaApi;
	private MeterialAPI api;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Inflated with no parent, so the returned view is attached by the fragment manager.
		View v = inflater.inflate(R.layout.discover, null);
		regionSpecial = (DiscoverView) v.findViewById(R.id.region_special);
		foodMeterial = (DiscoverView) v.findViewById(R.id.food_meterial);
		cookingMethod = (DiscoverView) v.findViewById(R.id.cooking_method);

		cityAdapter = new ArrayAdapter<Area>(getActivity(), R.layout.discover_item_text);
		regionSpecial.setAdapter(cityAdapter);
		
		materialAdapter = new MaterialGridViewAdapter(getActivity());
		foodMeterial.setAdapter(materialAdapter);
		
		craftAdapter = new ArrayAdapter<Material>(getActivity(), R.layout.discover_item_text);
		cookingMethod.setAdapter(craftAdapter);
		
		regionSpecial.setViewAllListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), DiscoverRegionActivity.class);
				startActivity(i);
			}
		});
		
		regionSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent i = new Intent(getActivity(), DiscoverRegionActivity.class);
				// Only the city value goes in the extra, not the whole Area.
				i.putExtra("city", cityAdapter.getItem(position).getCity());
				startActivity(i);
			}
		});
		
		foodMeterial.setViewAllListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), DiscoverMeterialActivity.class);
				// The type extra selects the list: materials here, crafts below.
				i.putExtra("type", DiscoverMeterialActivity.TYPE_MATERIAL);
				startActivity(i);
			}
		});
		
		materialAdapter.setOnItemClickListener(new OnCheckableListItemClickListener() {
			
			@Override
			public void onItemClick(int position, boolean isChecked) {
				Intent i = new Intent(getActivity(), DiscoverMeterialDetailActivity.class);
				// isChecked is ignored; any tap opens the detail screen for that grid item.
				i.putExtra("meterial", (Material) materialAdapter.getItem(position));
				startActivity(i);
			}
		});
		
		cookingMethod.setViewAllListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), DiscoverMeterialActivity.class);
				i.putExtra("type", DiscoverMeterialActivity.TYPE_CRAFT);
				startActivity(i);
			}
		});
		
		cookingMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(), DiscoverMeterialDetailActivity.class);
				// Same detail screen as the material grid; the Material goes in as Serializable.
				i.putExtra("meterial", craftAdapter.getItem(position));
				startActivity(i);
			}
		});
		// Runs after all three adapters exist, since cached data and replies are written straight
		// into them.
		getData();
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void getData() {
		// A single Gson instance serves the cache reads here and the cache writes in all three
		// callbacks.
		final Gson gson = new Gson();
		areaApi = new AreaAPI(Util.getAccount(getActivity()));
		
		String json = CacheManager.getUrlCache(getActivity(), HOT_CITY_IDENTIFIER);
		// An absent or empty cache entry is skipped, and the section stays empty until the reply
		// arrives.
		if (!StringUtil.isEmpty(json)) {
			List<Area> cities = gson.fromJson(json, new TypeToken<List<Area>>(){}.getType());
			updateHotCities(cities);
		}
		
		HttpCallback areaCallback = new DefaultHttpCallback(getActivity()) {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(ModelResult result) {
				List<Area> cities = result.getList();
				updateHotCities(cities);
				// The list is cached even when it is null; Gson writes that as null, which parses
				// back to null and is then ignored by updateHotCities.
				CacheManager.setUrlCache(getActivity(), HOT_CITY_IDENTIFIER, gson.toJson(cities));
			}
		};
		
		// The cached cities stay on screen until this request answers.
		areaApi.areaRecommendation(getActivity(), areaCallback);
		
		api = new MeterialAPI(Util.getAccount(getActivity()));
		
		json = CacheManager.getUrlCache(getActivity(), DEFAULT_MATERIALS_IDENTIFIER);
		if (!StringUtil.isEmpty(json)) {
			List<Material> materials = gson.fromJson(json, new TypeToken<List<Material>>(){}.getType());
			updateMaterialAdapter(materials);
		}
		
		HttpCallback materialCallback = new DefaultHttpCallback(getActivity()) {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(ModelResult result) {
				List<Material> materials = result.getList();
				updateMaterialAdapter(materials);
				CacheManager.setUrlCache(getActivity(), DEFAULT_MATERIALS_IDENTIFIER, gson.toJson(materials));
			}
		};
		
		api.defaultMaterail(getActivity(), materialCallback);
		
		json = CacheManager.getUrlCache(getActivity(), DEFAULT_CRAFT_IDENTIFIER);
		if (!StringUtil.isEmpty(json)) {
			List<Material> materials = gson.fromJson(json, new TypeToken<List<Material>>(){}.getType());
			updateCraftAdapter(materials);
		}
		
		HttpCallback craftCallback = new DefaultHttpCallback(getActivity()) {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(ModelResult result) {
				List<Material> materials = result.getList();
				updateCraftAdapter(materials);
				CacheManager.setUrlCache(getActivity(), DEFAULT_CRAFT_IDENTIFIER, gson.toJson(materials));
			}
		};
		
		api.defaultCraft(getActivity(), craftCallback);
	}
	
	private void updateHotCities(List<Area> cities) {
		// Unlike the other two sections, an empty list keeps the cities already shown.
		if (cities != null && !cities.isEmpty()) {
			// The adapter is cleared before refilling, so a reply replaces the cached cities
			// rather than being appended to them.
			cityAdapter.clear();
			for (Area city : cities) {
				cityAdapter.add(city);
			}
			cityAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateMaterialAdapter(List<Material> data) {
		// An empty list is still passed to setItems; only null keeps the current materials.
		if (data != null) {
			materialAdapter.setItems(data);
			materialAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateCraftAdapter(List<Material> data) {
		if (data != null) {
			// An empty list clears the crafts; only null keeps the current ones.
			craftAdapter.clear();
			for (Material m : data) {
				craftAdapter.add(m);
			}
			craftAdapter.notifyDataSetChanged();
		}
	}
}
