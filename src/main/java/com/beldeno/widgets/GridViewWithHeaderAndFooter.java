package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library grid with header and footer rows, under the name the layouts use.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
