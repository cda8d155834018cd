/*
 * Fills a grid with each material's thumbnail and name, plus an optional tick that a tap toggles.
 * When a cell is built, its tick follows the material's checked flag. When checkable is on, a tap
 * flips the tick and writes it back to the material. Every tap is then reported to an optional
 * listener with the cell's position and check state.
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
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

public class MeterialGridViewAdapter extends ListViewAdapter<Material> {
    /**
     * False by default, so until setCheckable(true) is called, taps only notify the listener.
     */
    private boolean checkable;
    private OnCheckableListItemClickListener onItemClickListener;

    public MeterialGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated fresh on every call and convertView is ignored, so each cell has its
        // own holder and listener, with no state left over from another position.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.discover_item_meterial, null);
        holder.image = (AsyncImageView) view.findViewById(R.id.image);
        holder.indicator = (ImageView) view
                .findViewById(R.id.checked_indicator);
        holder.meterial = (TextView) view.findViewById(R.id.meterial);
        final Material m = items.get(position);
        holder.image.setDefaultResId(R.drawable.ic_menu_photo_default);
        holder.image.setRound(true);
        // Uses an empty URL when the material has no image, so the thumbnail getter is only called
        // on an image that exists.
        holder.image.setImageUrl(m.getImage() == null ? StringUtil.EMPTY : m
                .getImage().getThumb_url());
        holder.meterial.setText(m.getName());
        // The starting tick comes from the material, so checks made before a rebind survive it.
        holder.indicator.setVisibility(m.isChecked() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            // Check state lives in this listener, one per cell view, and is kept on the Material,
            // so a cell drawn again starts from the item's state.
            private boolean checked = m.isChecked();

            @Override
            public void onClick(View v) {
                // When the adapter is not checkable, taps still reach the listener, with checked
                // unchanged.
                if (checkable) {
                    if (checked) {
                        checked = false;
                        holder.indicator.setVisibility(View.GONE);
                    } else {
                        checked = true;
                        holder.indicator.setVisibility(View.VISIBLE);
                    }
                    m.setChecked(checked);
                }
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position, checked);
            }
        });
        return view;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Read when a cell is clicked, not when it is built, so changing it also affects cells already
     * on screen.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public OnCheckableListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(
            OnCheckableListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder {
        public AsyncImageView image;
        public ImageView indicator;
        public TextView meterial;
    }

}
