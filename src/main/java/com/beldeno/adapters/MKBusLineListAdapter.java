/*
 * Fills a list with transit route plans. Each row shows its 1-based number, the titles of the
 * plan's lines joined by hyphens, and the total distance in metres. Rows reuse their views through
 * a ViewHolder kept in the view's tag, so the three TextViews are looked up only when a row is
 * first inflated. Tapping a row opens RoutePlanMapActivity with type 3 and the row's position.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.beldeno.R;
import com.beldeno.activities.maps.RoutePlanMapActivity;
import com.beldeno.utils.StringUtil;

public class MKBusLineListAdapter extends ListViewAdapter<MKTransitRoutePlan> {
	public MKBusLineListAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mkroute, null);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.steps = (TextView) convertView.findViewById(R.id.steps);
			holder.distance = (TextView) convertView.findViewById(R.id.all_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MKTransitRoutePlan line = items.get(position);
		// Position is 0-based, so the first row reads "1. ".
		holder.number.setText(String.valueOf(position + 1) + ". ");
		
		holder.steps.setText(getTitle(line));
		holder.distance.setText("全程约" + line.getDistance() + "米");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", 3);
				// Only the row index is sent, not the plan object.
				intent.putExtra("index", position);
				intent.setClass(context, RoutePlanMapActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private String getTitle(MKTransitRoutePlan route) {
		String steps = StringUtil.EMPTY;
		for (int i = 0; i < route.getNumLines(); i++) {
			MKLine step = route.getLine(i);
			steps += step.getTitle() + "-";
		}
		// Each title gets a trailing hyphen, and the substring drops the last one. With lines A
		// and B, the loop builds "A-B-" and this returns "A-B".
		return steps.substring(0, steps.length() -1);
	}

	class ViewHolder {
		public TextView number;
		public TextView steps;
		public TextView distance;
	}
}
