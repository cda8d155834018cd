package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items; callers refresh the list themselves with
 * notifyDataSetChanged after changing them.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/** Subclasses may swap it, even for null. */
	protected List<T> items = new ArrayList<T>();

	public ListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void addItems(List<T> items) {
		this.items.addAll(items);
	}

	public void clearAll() {
		items.clear();
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
