/*
 * Shows a grid of image URIs the user can tap to select or unselect, marking selected ones with a
 * check indicator. The selection lives in the adapter, not in the views.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.beldeno.R;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.widgets.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridViewAdapter extends QuickAdapter<Uri> {

	/**
	 * Holds the selected URIs in the order they were tapped.
	 */
	private List<Uri> selectedUris;

	public GalleryGridViewAdapter(Context context, List<Uri> data) {
		super(context, R.layout.gallery_item, data);
		selectedUris = new ArrayList<>();
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final Uri item) {
		AsyncImageView image = helper.getView(R.id.image);
		image.setDefaultResId(R.drawable.loading_large);
		image.setImageUrl(item.toString());
		final View checker = helper.getView(R.id.checked_indicator);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap toggles membership and the indicator together, so the two stay in step.
				if (selectedUris.contains(item)) {
					checker.setVisibility(View.GONE);
					selectedUris.remove(item);
				} else {
					checker.setVisibility(View.VISIBLE);
					selectedUris.add(item);
				}
			}
		});
		// The indicator is reset from the selection list on each bind, so a view bound to a new
		// URI shows that URI's state.
		if (!selectedUris.contains(item)) {
			checker.setVisibility(View.GONE);
		}else {
			checker.setVisibility(View.VISIBLE);
		}
	}

	public List<Uri> getSelectedUris() {
		return selectedUris;
	}
}
