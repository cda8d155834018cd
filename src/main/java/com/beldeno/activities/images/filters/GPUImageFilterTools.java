package com.beldeno.activities.images.filters;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.beldeno.R;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the filters offered by ImageFilterActivity. Each type gives an instance of exactly the
 * served filter class, since the screen tells filters apart by class.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		CONTRAST, LOOKUP_AMATORKA, VIGNETTE, GAMMA
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case CONTRAST:
			return new GPUImageContrastFilter(1.5f);
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter lookup = new GPUImageLookupFilter();
			lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lookup_amatorka));
			return lookup;
		case VIGNETTE:
			return new GPUImageVignetteFilter();
		default:
			// The value the screen sets through FilterAdjuster.adjust(30), so the preview matches.
			return new GPUImageGammaFilter(0.9f);
		}
	}

	/**
	 * Maps a percentage (0-100) onto the filter's own range; gamma runs from 0 to 3.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percent) {
			if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(percent * 3f / 100);
			}
		}
	}
}
