/*
 * Shows search suggestions newest-last-added first, one text row each, and reports a tapped
 * suggestion to a listener set by the caller.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;

public class SuggestListAdapter extends ListViewAdapter<String> {

	private SuggestSelectedListener suggestSelectedListener;

	public SuggestListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_item_suggest, null);

			holder.suggest = (TextView) convertView.findViewById(R.id.suggest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items are read in reverse order. For example, with items [a, b, c], position 0 reads
		// index 3 - 0 - 1 = 2 and shows "c". The text is shown with one leading space.
		final String suggest = items.get(items.size() - position - 1);
		holder.suggest.setText(" " + suggest);

		// The listener is set on every bind so a recycled row reports its current suggestion. A
		// tap does nothing while no listener is set.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (suggestSelectedListener != null) {
					suggestSelectedListener.onSuggestSelected(suggest);
				}
			}
		});

		return convertView;
	}

	public void setOnSuggestSelectedListener(
			SuggestSelectedListener suggestSelectedListener) {
		this.suggestSelectedListener = suggestSelectedListener;
	}

	public interface SuggestSelectedListener {
		public void onSuggestSelected(String suggest);
	}

	class ViewHolder {
		public TextView suggest;
	}

}
