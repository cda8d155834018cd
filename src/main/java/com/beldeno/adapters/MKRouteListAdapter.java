/*
 * Lists planned routes with a number, title and overall distance. It reuses recycled rows through
 * a holder kept in the view tag and opens the route map screen on tap.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.maps.RoutePlanMapActivity;
import com.beldeno.beans.RouteLine;
import com.beldeno.utils.Util;

public class MKRouteListAdapter extends ListViewAdapter<RouteLine> {

	public MKRouteListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Only a new row is inflated and given a holder; a recycled row already carries one in its
		// tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_mkroute, null);
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.steps = (TextView) view.findViewById(R.id.steps);
			holder.distance = (TextView) view.findViewById(R.id.all_distance);
			view.setTag(holder);
		} else 
			holder = (ViewHolder) view.getTag();
		
		final RouteLine route = items.get(position);
		
		// Numbers are one-based: position 2 shows "3. ".
		holder.number.setText(String.valueOf(position + 1) + ". ");
		holder.steps.setText(route.getTitle());
		holder.distance.setText("全程约" + Util.getDisplayDistance(route.getDistance()));
		
		// The listener is replaced on every bind, so a recycled row opens the route it now shows,
		// identified by its type and list index.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", route.getType());
				intent.putExtra("index", position);
				intent.setClass(context, RoutePlanMapActivity.class);
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	class ViewHolder{
		public TextView number;
		public TextView steps;
		public TextView distance;
	}
}
