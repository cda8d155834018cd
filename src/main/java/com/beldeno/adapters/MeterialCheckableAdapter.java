/*
 * Builds child rows for an expandable material list in which the user can tick materials; ticked
 * materials are gathered in selectedMaterials. Each child view is built fresh and restores its
 * tick by matching the material's id against the selection. A tap toggles both the material's
 * checked flag and its place in the list, then notifies an optional listener. Child lookup and the
 * displayImage flag come from the superclass.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.widgets.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class MeterialCheckableAdapter extends MeterialExpandableAdapter {

    private OnCheckableListItemClickListener onItemClickListener;
    /**
     * Entries are matched by id rather than by object, so a different Material object with a
     * selected id still shows as ticked.
     */
    private List<Material> selectedMaterials = new ArrayList<Material>();

    public MeterialCheckableAdapter(Context context) {
        super(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // There is no convertView reuse: every call inflates a new row and holder, so the click
        // listener below always updates this row's own indicator.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.discover_item_meterial_child, null);
        holder.image = (AsyncImageView) view.findViewById(R.id.image);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.indicator = (ImageView) view
                .findViewById(R.id.checked_indicator);
        if (displayImage) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        final Material m = (Material) getChild(groupPosition, childPosition);
        // This loop only ever turns the tick on; an unselected material keeps the indicator as the
        // layout declares it.
        for (Material mm : selectedMaterials) {
            if (mm.getId() == m.getId()) {
                m.setChecked(true);
                holder.indicator.setVisibility(View.VISIBLE);
                break;
            }
        }
        holder.content.setText(m.getDescription());
        holder.title.setText(m.getName());
        holder.image.setDefaultResId(R.drawable.ic_menu_photo_default);
        holder.image.setRound(true);
        // A material without an image shows the default resource.
        holder.image.setImageUrl(m.getImage() == null ? null : m.getImage().getThumb_url());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (m.isChecked()) {
                    m.setChecked(false);
                    holder.indicator.setVisibility(View.GONE);
                    // Removal matches by id, as the restore loop above does.
                    for (Material mm : selectedMaterials) {
                        if (mm.getId() == m.getId()) {
                            selectedMaterials.remove(mm);
                            break;
                        }
                    }
                } else {
                    // The checked flag, which the loop above sets for any material already
                    // selected, keeps this branch from adding that material again.
                    m.setChecked(true);
                    holder.indicator.setVisibility(View.VISIBLE);
                    selectedMaterials.add(m);
                }
                // The listener runs after the flag, the indicator and the list have all changed.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(0,
                            m.isChecked() ? false : true);
            }
        });
        return view;
    }

    /**
     * Live list, not a copy, so callers see the effect of later taps.
     */
    public List<Material> getSelectedMaterials() {
        return selectedMaterials;
    }

    public OnCheckableListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(
            OnCheckableListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
