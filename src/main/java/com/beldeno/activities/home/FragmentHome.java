/*
 * Shows the home tab: a flipping banner of specials and two grids, all filled from one HomeData
 * object. On the first view creation it draws any cached JSON copy at once and then requests fresh
 * data. Each successful reply redraws the views and replaces the cache. The data field outlives
 * view recreation, so onCreateView skips loading while it is set and onResume refills the new
 * views instead.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.Gson;
import com.beldeno.R;
import com.beldeno.activities.special.SpecialDetailWebPageActivity;
import com.beldeno.adapters.HomeFunctionButtonAdapter;
import com.beldeno.adapters.HomeGridViewAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.sdk.android.api.HomeAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.HomeData;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Special;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlipperView;

import java.util.List;

public class FragmentHome extends Fragment {

	/**
	 * Cache key under which the Gson JSON of the last good server reply is stored and read back.
	 */
	private static final String HOME_DATA_IDENTIFIER = "HOME_DATA_IDENTIFIER";
	private HomeAPI api;
	private GridView grid;
	private GridView functionButtons;
	private FlipperView flipper;

	private HomeGridViewAdapter adapter;
	private HomeFunctionButtonAdapter fAdapter;
	private Gson gson = new Gson();
	private String dpi;

	/**
	 * Last loaded home data, from the cache or the server; null until one of them yields data.
	 */
	private HomeData data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment with the current account; dpi is sent with every home request.
		api = new HomeAPI(Util.getAccount(getActivity()));
		dpi = Util.getDenity(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_header, null);
		grid = (GridView) v.findViewById(R.id.grid);
		flipper = (FlipperView) v.findViewById(R.id.flipper);
		functionButtons = (GridView) v.findViewById(R.id.function_buttons);

		fAdapter = new HomeFunctionButtonAdapter(getActivity());
		functionButtons.setAdapter(fAdapter);
		adapter = new HomeGridViewAdapter(getActivity());
		grid.setAdapter(adapter);

		// Loads only when nothing is held yet; a recreated view with held data is filled in
		// onResume instead.
		if (data == null) {
			initHomeData();
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A freshly built view has an empty flipper, so this refills all three views from held
		// data; a flipper that already has pages is left as it is.
		if (flipper.isEmpty() && data != null) {
			fillView(data);
		}
	}

	private void initHomeData() {
		String json = CacheManager.getUrlCache(getActivity(),
				HOME_DATA_IDENTIFIER);
		// A missing or empty cache skips the instant draw; the network request below is made in
		// either case.
		if (!StringUtil.isEmpty(json)) {
			data = gson.fromJson(json, HomeData.class);
			fillView(data);
		}
		getHomeData();
	}

	private void getHomeData() {
		HttpCallback callback = new DefaultHttpCallback(getActivity()) {
			@Override
			public void onSucceed(ModelResult result) {
				// The field is overwritten even when the reply object is null, but only non-null
				// data is drawn and cached.
				data = (HomeData) result.getObj();
				if (data != null) {
					fillView(data);
					CacheManager.setUrlCache(getActivity(), HOME_DATA_IDENTIFIER,
							gson.toJson(data));
				}
			}
		};
		api.getHomeData(getActivity(), callback, dpi);
	}

	private void fillView(HomeData data) {
		if (data != null) {
			// Each section is replaced only by a non-empty list; a null or empty list keeps what
			// that view showed before.
			if(data.getSpecials() != null && !data.getSpecials().isEmpty()){
				fillFlipperView(data.getSpecials());
			}
			if(data.getLocal() != null && !data.getLocal().isEmpty()){
				adapter.setItems(data.getLocal());
				adapter.notifyDataSetChanged();
			}
			
			if(data.getButtons() != null && !data.getButtons().isEmpty()){
				fAdapter.setItems(data.getButtons());
				fAdapter.notifyDataSetChanged();
			}
		}
	}

	private void fillFlipperView(final List<Special> specials) {
		if (specials != null && !specials.isEmpty()) {
			// Old pages are cleared first, so filling from the cache and then from the server
			// shows each special once, not twice.
			flipper.clearFlipperViews();
			for (int i = 0; i < specials.size(); i++) {
				Special s = specials.get(i);
				flipper.addFlipperView(getAsyncImageView(s.getImage_url()));
			}
			// The timer starts only on the first fill; later fills swap pages without restarting
			// it.
			if (!flipper.isFlipping()) {
				flipper.startAutoFlip(4000);
			}
			// The listener captures this list, so a page's position indexes the special it was
			// built from; pages must stay in list order.
			flipper.setFlipperItemOnClickListener(new FlipperView.OnFlipperItemClickListener() {
				@Override
				public void onFlipperItemClick(int position) {
					Intent i = new Intent(getActivity(), SpecialDetailWebPageActivity.class);
					i.putExtra("url", specials.get(position).getUrl());
					getActivity().startActivity(i);
				}
			});
		}
	}

	/**
	 * Each banner page fills the flipper frame and shows the loading drawable until its image
	 * arrives.
	 */
	private AsyncImageView getAsyncImageView(String imageUrl) {
		AsyncImageView iv = (AsyncImageView) getActivity().getLayoutInflater()
				.inflate(R.layout.home_special_item, null);
					iv.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
		iv.setDefaultResId(R.drawable.loading_large);
		iv.setImageUrl(imageUrl);
		return iv;

	}

}
