/*
 * Culture tab showing a dish's region and story as text inside a scrolling layout. The setters
 * store the strings and also push them into the views once those exist, so they work whether
 * called before or after onCreateView.
 */
package com.beldeno.activities.dish.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;

@SuppressLint("ValidFragment")
public class DishDetailCultureFragment extends DishDetailFragment {

	private String regionStr;
	private String storyStr;
	private TextView region;
	private TextView story;
	private View scrollView;

	public DishDetailCultureFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		scrollView = inflater.inflate(R.layout.dish_detail_fragment_culture,
				null);
		region = (TextView) scrollView.findViewById(R.id.culture_region);
		story = (TextView) scrollView.findViewById(R.id.culture_story);

		region.setText(regionStr);
		story.setText(storyStr);

		return scrollView;
	}

	public void setRegionStr(String regionStr) {
		this.regionStr = regionStr;
		if(region != null){
			region.setText(regionStr);
		}

	}

	public void setStoryStr(String storyStr) {
		this.storyStr = storyStr;
		if(story != null){
			story.setText(storyStr);
		}
	}

	@Override
	public boolean isScrollTop() {
		// Before onCreateView has run there is no view, so the tab reports false; afterwards it is
		// at top when scrollY is zero.
		return scrollView != null && scrollView.getScrollY() == 0;
	}

}
