/*
 * Shows materials in grouped rows, each a titled grid of checkable material cells, and gathers the
 * materials checked in every row into one shared list. Each item is one group's list of materials,
 * and the row title comes from the first material's second-level type. Taps in a row's grid add
 * the material to the shared selection or remove it.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.model.Material;

import java.util.ArrayList;
import java.util.List;

public class DishUploadMeterialAdapter extends ListViewAdapter<List<Material>> {
    /**
     * Shared by the grid listener of every row, so checks made in different rows add up in one
     * list.
     */
    private List<Material> selected = new ArrayList<Material>();

    public DishUploadMeterialAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dish_upload_item_meterial, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.title);
            holder.grid = (GridView) convertView.findViewById(R.id.grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The group must not be empty, since the title reads element 0.
        final List<Material> r = items.get(position);
        holder.nameText.setText(r.get(0).getType2());
        // A new grid adapter is made on each bind. Its per-cell check marks are kept on the
        // materials, so a redrawn row shows them as the selected list has them.
        MeterialGridViewAdapter adapter = new MeterialGridViewAdapter(context);
        adapter.setCheckable(true);
        adapter.setItems(r);
        adapter.setOnItemClickListener(new OnCheckableListItemClickListener() {

            @Override
            public void onItemClick(int position, boolean isChecked) {
                Material m = r.get(position);
                if (isChecked) {
                    // The contains checks keep each material in the list at most once, and
                    // unchecking a material that is not in the list does nothing.
                    if (!selected.contains(m))
                        selected.add(m);
                } else {
                    if (selected.contains(m))
                        selected.remove(m);
                }
            }
        });
        holder.grid.setAdapter(adapter);
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so later taps still change what the caller holds.
     */
    public List<Material> getSelectedMeterials() {
        return selected;
    }

    class ViewHolder {
        public TextView nameText;
        public GridView grid;
    }

}
