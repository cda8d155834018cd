/*
 * Holds four IconTextView tabs and an add button in a vertical bar; any click passes the view id
 * to setCurrentTab and then to OnTabChangedListener. setCurrentTab unchecks the previously checked
 * tab, checks the new one and remembers it in mLastButton. setup clicks the home tab, so the
 * listener must be set first to receive that initial change.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.beldeno.R;

public class MenuTabHost extends LinearLayout implements View.OnClickListener {
	private IconTextView mHome;
	private IconTextView mDiscover;
	private IconTextView mProfile;
	private IconTextView mSettings;
	private ImageButton mAdd;
	/**
	 * The tab shown as checked; null until the first tab is selected.
	 */
	private IconTextView mLastButton;
	private OnTabChangedListener onTabChangedListener;
	private int currentTab;

	public MenuTabHost(Context context) {
		super(context);
		init(context);
	}

	public MenuTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.menu_tabhost,
				this, true);
		mHome = (IconTextView) v.findViewById(R.id.menu_home);
		mDiscover = (IconTextView) v.findViewById(R.id.menu_discover);
		mProfile = (IconTextView) v.findViewById(R.id.menu_profile);
		mSettings = (IconTextView) v.findViewById(R.id.menu_settings);
		mAdd = (ImageButton) v.findViewById(R.id.btn_add);

		mHome.setOnClickListener(this);
		mDiscover.setOnClickListener(this);
		mProfile.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		setOrientation(VERTICAL);
	}

	@Override
	public void onClick(View v) {
		// The add button also goes through here: its id is stored and passed to the listener, but
		// no tab changes its look.
		setCurrentTab(v.getId());
		if (onTabChangedListener != null) {
			onTabChangedListener.onTabChanged(v.getId());
		}
	}

	public void setCurrentTab(int id) {
		// currentTab takes any id it is given, even one that matches no tab.
		currentTab = id;
		switch (id) {
		case R.id.menu_home:
			if (mLastButton != null) {
				mLastButton.onUnChecked();
			}
			mHome.onChecked();
			mLastButton = mHome;
			break;

		case R.id.menu_discover:
			if (mLastButton != null) {
				mLastButton.onUnChecked();
			}
			mDiscover.onChecked();
			mLastButton = mDiscover;
			break;

		case R.id.menu_profile:
			if (mLastButton != null) {
				mLastButton.onUnChecked();
			}
			mProfile.onChecked();
			mLastButton = mProfile;
			break;

		case R.id.menu_settings:
			if (mLastButton != null) {
				mLastButton.onUnChecked();
			}
			mSettings.onChecked();
			mLastButton = mSettings;
			break;

		default:
			break;
		}
	}

	public void setOnTabChangedListener(OnTabChangedListener l) {
		onTabChangedListener = l;
	}

	/**
	 * Returns the last id passed in, which may be the add button's.
	 */
	public int getCurrentTab() {
		return currentTab;
	}

	public void setup() {
		mHome.performClick();
	}

	public interface OnTabChangedListener {
		public void onTabChanged(int tabId);
	}
}
