/*
 * Shared base for list tabs: subclasses supply the adapter and the empty-list prompt, and this
 * class keeps the data and shows either the rows or the prompt. Data may arrive before the view
 * exists, because update does nothing while the adapter is null and onCreateView calls it again
 * once the adapter is set.
 */
package com.beldeno.activities.dish.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.adapters.helper.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DishDetailListFragment<T> extends DishDetailFragment {
	
	private ListView list;
	protected QuickAdapter<T> adapter;
	private TextView prompt;

	private List<T> data;

	public DishDetailListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_dish_detial_list, null);
		list = (ListView) view.findViewById(R.id.list);
		adapter = getAdapter();
		list.setAdapter(adapter);

		prompt = (TextView) view.findViewById(R.id.prompt);
		prompt.setText(getNoDataPrompt());

		update();
		return view;
	}
	
	protected abstract QuickAdapter<T> getAdapter();
	
	protected abstract CharSequence getNoDataPrompt();

	public void setAdapterItems(List<T> items) {
		this.data = items;
		update();

	}

	/**
	 * Call only after data is set: the new item is placed first, ahead of a copy of the existing
	 * items.
	 */
	public void addAdapterItems(T item) {
		List<T> items = new ArrayList<T>();
		items.add(item);
		items.addAll(data);
		this.data = items;
		update();
	}

	private void update() {
		// With null data nothing changes, so the prompt keeps whatever visibility the layout gives
		// it.
		if (data != null && adapter != null) {
			// Inside this branch data is never null, so only the empty case leads to the prompt.
			// Empty data clears the previous adapter contents.
			if (data == null || data.isEmpty()) {
				adapter.clear();
				prompt.setVisibility(View.VISIBLE);
			} else {
				adapter.replaceAll(data);
				adapter.notifyDataSetChanged();
				prompt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean isScrollTop() {
		boolean isScrollTop = true;
		// With no child views, as for an empty list, the tab counts as at top; otherwise it is at
		// top only when row 0 is visible and its top edge is at zero.
		if (list.getChildCount() > 0) {
			int first = list.getFirstVisiblePosition();
			if (first == 0) {
				View firstVisibleItem = list.getChildAt(first);
				isScrollTop = firstVisibleItem.getTop() == 0;
			} else {
				isScrollTop = false;
			}
		}

		return isScrollTop;
	}
	

}
