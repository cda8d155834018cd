package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.discover.DiscoverMeterialDetailActivity;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.widgets.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Materials grouped under their group names; tapping a material opens its detail screen.
 */
public class MeterialExpandableAdapter extends BaseExpandableListAdapter {
	protected Context mContext;
	protected boolean displayImage;
	private List<String> groups = new ArrayList<String>();
	private Map<String, List<Material>> children = new HashMap<String, List<Material>>();

	static class ViewHolder {
		AsyncImageView image;
		TextView title;
		TextView content;
		ImageView indicator;
	}

	public MeterialExpandableAdapter(Context context) {
		mContext = context;
	}

	public void setDisplayImage(boolean displayImage) {
		this.displayImage = displayImage;
	}

	public void setGroups(List<String> groups) {
		this.groups = groups;
	}

	public void setChildren(Map<String, List<Material>> children) {
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup container) {
		TextView title = (TextView) LayoutInflater.from(mContext).inflate(R.layout.discover_item_meterial_group, container, false);
		title.setText(groups.get(groupPosition));
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup container) {
		view = LayoutInflater.from(mContext).inflate(R.layout.discover_item_meterial_child, container, false);
		ViewHolder holder = new ViewHolder();
		holder.image = (AsyncImageView) view.findViewById(R.id.image);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.image.setVisibility(displayImage ? View.VISIBLE : View.GONE);

		final Material m = (Material) getChild(groupPosition, childPosition);
		holder.title.setText(m.getName());
		holder.content.setText(m.getDescription());
		holder.image.setDefaultResId(R.drawable.ic_menu_photo_default);
		holder.image.setRound(true);
		holder.image.setImageUrl(m.getImage() == null ? null : m.getImage().getThumb_url());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, DiscoverMeterialDetailActivity.class).putExtra("meterial", m));
			}
		});
		return view;
	}
}
