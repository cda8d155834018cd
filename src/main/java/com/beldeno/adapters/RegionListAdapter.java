/*
 * Backs a searchable, letter-indexed city list. The first filter call snapshots the full list into
 * backupItems, each filter rebuilds items from that snapshot, and resetAllItems puts the snapshot
 * back. sort orders the visible items by Chinese collation. The SectionIndexer methods map the 27
 * index entries to a first matching row, using pinyin for letters and the first character of the
 * city name for digits.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.beans.City;
import com.beldeno.utils.StringMatcher;
import com.beldeno.utils.StringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RegionListAdapter extends ListViewAdapter<City> implements
		SectionIndexer {

	public interface RegionSelectedListener {
		void onRegionSelected(String regionName);
	}

	/**
	 * Null when no filter is active; otherwise the full list as it was before the first filter.
	 */
	private List<City> backupItems;
	private RegionSelectedListener regionSelectedListener;
	private Collator chinaCollator = Collator.getInstance(Locale.CHINA);
	/**
	 * Section 0 is "#" for names starting with a digit; sections 1 to 26 are A to Z.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public RegionListAdapter(Context context) {
		super(context);
	}

	public void setFilteredItems(String keyword) {
		if (backupItems == null) {
			backupItems = new ArrayList<City>();
			backupItems.addAll(items);
		}
		items.clear();
		for (City item : backupItems) {
			// Case-sensitive substring test; an empty keyword keeps every city.
			if (item.getCityName().contains(keyword)) {
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public void setFilteredItems(String keyword, List<City> regions) {
		// names containing the keyword first
		setFilteredItems(keyword);

		// then the given regions not yet listed
		for (City region : regions) {
			// Relies on City equality, so a region already kept by the keyword is not added twice.
			if (!items.contains(region)) {
				items.add(region);
			}
		}
		notifyDataSetChanged();
	}

	public void resetAllItems() {
		// Restores the snapshot; with no filter run first, the full list is still in items.
		if (backupItems != null) {
			// The visible list becomes the snapshot instance itself; clearing backupItems lets the
			// next filter take a fresh snapshot.
			items = backupItems;
		}
		backupItems = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView regionText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.dish_upload_item_region, parent, false);

			holder.regionText = (TextView) convertView
					.findViewById(R.id.region_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final City r = items.get(position);
		holder.regionText.setText(r.getCityName());
		return convertView;
	}

	public void sort() {
		// Sorts only the visible items; a stored snapshot keeps its old order.
		Collections.sort(items, new Comparator<City>() {

			@Override
			public int compare(City lhs, City rhs) {
				return chinaCollator.compare(lhs.getCityName(),
						rhs.getCityName());
			}
		});
		notifyDataSetChanged();
	}

	public void setRegionSelectedListener(RegionSelectedListener l) {
		regionSelectedListener = l;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Walks back from the requested section until some section has a row. For example, asking
		// for C with no city whose pinyin starts with C tries B, then A, then "#", and falls back
		// to row 0.
		for (int i = sectionIndex; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// check #
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher
								.match(String.valueOf(items.get(j)
										.getCityName().charAt(0)), String
										.valueOf(k)))
							return j;
					}
				} else {
					String pinyin = items.get(j).getPinyin();
					if (!StringUtil.isEmpty(pinyin)
							&& StringMatcher.match(
									String.valueOf(pinyin.charAt(0)),
									String.valueOf(mSections.charAt(i))))
						return j;
				}

			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

}
