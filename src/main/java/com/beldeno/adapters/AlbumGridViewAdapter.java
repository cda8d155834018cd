/*
 * Fills an image grid with album images, loading each one from its URL and showing a large loading
 * drawable until then.
 */
package com.beldeno.adapters;

import android.content.Context;

import com.beldeno.R;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.widgets.AsyncImageView;

public class AlbumGridViewAdapter extends QuickAdapter<Image>{
	
	public AlbumGridViewAdapter(Context context) {
		super(context, R.layout.album_item);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Image item) {
		AsyncImageView image = helper.getView(R.id.image);
		image.setDefaultResId(R.drawable.loading_large);
		image.setImageUrl(item.getUrl());
	}

}
