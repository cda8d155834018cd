package com.beldeno.adapters.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one row layout: rows are inflated once and reused, and convert fills a row
 * through its BaseAdapterHelper.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected final Context context;
	private final int layoutResId;
	protected List<T> data;

	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
		convert(helper, getItem(position));
		return helper.getView();
	}

	public void addAll(List<T> items) {
		data.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> items) {
		data.clear();
		addAll(items);
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		addAll(items);
	}

	public void clearAll() {
		clear();
	}

	public List<T> getItems() {
		return data;
	}
}
