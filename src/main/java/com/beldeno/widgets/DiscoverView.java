/*
 * Compound vertical layout inflated from a layout resource, holding a title, a view-all text and a
 * grid. Callers supply the grid's adapter and item click listener and the view-all click listener,
 * and the title can come from the titleText XML attribute.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldeno.R;

/**
 * 发现页面推荐
 */
public class DiscoverView extends LinearLayout {

	private TextView title;
	private TextView viewAll;
	private GridView gridView;

	public DiscoverView(Context context) {
		super(context);
		init(context);
	}

	public DiscoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// This must run after init, because it writes into the title view that init looks up. The
		// one-argument constructor never sets a title.
		readStyleParameters(context, attrs);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// With attachToRoot true the inflated children become children of this layout, so the
		// lookups below find them inside this view.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_discover_view, this, true);
		title = (TextView) v.findViewById(R.id.title);
		viewAll = (TextView) v.findViewById(R.id.view_all);
		gridView = (GridView) v.findViewById(R.id.grid);
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DiscoverView);
		try {
			title.setText(a.getString(R.styleable.DiscoverView_titleText));
		} finally {
			// The recycle call sits in finally so the TypedArray is returned even if setText
			// throws.
			a.recycle();
		}
	}

	public void setViewAllListener(View.OnClickListener l) {
		viewAll.setOnClickListener(l);
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

}
