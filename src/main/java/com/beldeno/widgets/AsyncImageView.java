package com.beldeno.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.beldeno.utils.SharePersistent;
import com.beldeno.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * An ImageView that loads its picture from a URL (http, https, content:// or file://) through the
 * image loader. The default image shows while loading, on failure and for a null or empty URL, and
 * instead of a network picture when 省流量 (SWITCH_OPEN_WIFI) is on and the device is not on Wi-Fi.
 */
public class AsyncImageView extends ImageView {
	private int defaultResId;
	private boolean round;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultResId(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	/** Loaded pictures are drawn as a circle. */
	public void setRound(boolean round) {
		this.round = round;
	}

	public void setImageUrl(String url) {
		NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (url != null && url.startsWith("http") && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)
				&& Util.getSharePersistentBoolean(getContext(), SharePersistent.SWITCH_OPEN_WIFI, false)) {
			url = null;
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true);
		if (round) {
			options.displayer(new CircleBitmapDisplayer());
		}
		ImageLoader.getInstance().displayImage(url, this, options.build());
	}
}
