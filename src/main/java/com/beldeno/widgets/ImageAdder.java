/*
 * Shows picked photos in a four-column grid with an add tile at the end; tapping the tile opens a
 * PhotoSelector menu, and the selector's results come back through onUriGot or onUrisGot. Each
 * result is stored in uris and decoded into an ImageView in children, and the adapter is rebuilt
 * newest first with the add tile last. The context must be an Activity. The host must call
 * setPhotoSelectorParent before the tile is tapped and must forward its onActivityResult here.
 */
package com.beldeno.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldeno.R;
import com.beldeno.adapters.ImageAdderGridViewAdapter;
import com.beldeno.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdder extends GridView implements View.OnClickListener,
		PhotoSelector.OnUriGotListener {
	/**
	 * Shared by every tile: the full cell width and a fixed height taken from a dimension
	 * resource.
	 */
	private AbsListView.LayoutParams params;
	private ImageAdderGridViewAdapter adapter;
	private List<ImageView> children = new ArrayList<ImageView>();
	/**
	 * Kept in step with children: index i of each list is the same photo, in the order picked.
	 */
	private List<Uri> uris = new ArrayList<Uri>();

	private ImageView adder;
	private int maxChildrenCount = 9;

	private PhotoSelector photoSelector;
	private ViewGroup photoSelectorParent;

	public ImageAdder(Context context) {
		super(context);

		init(context);
	}

	public ImageAdder(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		init(context);
	}

	public ImageAdder(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);

		init(context);
	}

	private void init(Context context) {
		int size = context.getResources().getDimensionPixelSize(
				R.dimen.dish_detail_comment_images_image_size);
		params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, size);
		setNumColumns(4);
		setHorizontalSpacing(10);
		setVerticalSpacing(10);
		adapter = new ImageAdderGridViewAdapter(context);
		adder = new ImageView(context);
		adder.setImageResource(R.drawable.ic_send_add_photo);
		adder.setLayoutParams(params);
		adder.setScaleType(ImageView.ScaleType.FIT_XY);
		adder.setOnClickListener(this);
		// The grid starts with the add tile as its only item.
		adapter.addItem(adder);
		setAdapter(adapter);

		photoSelector = new PhotoSelector((Activity) context);
		photoSelector.setOnUriGotListener(this);
		photoSelector.setCropType(1);
	}

	public int getMaxChildrenCount() {
		return maxChildrenCount;
	}

	public void setMaxChildrenCount(int maxChildrenCount) {
		this.maxChildrenCount = maxChildrenCount;
	}

	@Override
	public void onClick(View v) {
		// The menu opens only below the limit; a multi-select result adds up to the limit.
		if (children.size() < maxChildrenCount) {
			photoSelector.showMenu(photoSelectorParent, Gravity.BOTTOM);
		}
	}

	public void setPhotoSelectorParent(ViewGroup photoSelectorParent) {
		this.photoSelectorParent = photoSelectorParent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		photoSelector.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUriGot(Uri uri) {
		uris.add(uri);
		ImageView child = new ImageView(getContext());
		child.setImageBitmap(BitmapUtil.getBitmapFromUri(getContext(), uri));
		child.setScaleType(ImageView.ScaleType.CENTER_CROP);
		child.setLayoutParams(params);
		children.add(child);
		adapter.clearAll();
		// Newest first: with children A and B plus a new C, the adapter holds C, B, A, then the
		// add tile.
		for (int i = children.size() - 1; i >= 0; --i) {
			adapter.addItem(children.get(i));
		}
		adapter.addItem(adder);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUrisGot(ArrayList<Uri> imgUris) {

		if (imgUris != null && !imgUris.isEmpty()) {
			for (Uri uri : imgUris) {
				// Picks past the limit are dropped: with a limit of 9, 7 photos present and 4
				// picked, only the first 2 are added.
				if (children.size() >= maxChildrenCount) {
					break;
				}
				uris.add(uri);
				ImageView child = new ImageView(getContext());
				child.setImageBitmap(BitmapUtil.getBitmapFromUri(getContext(),
						uri, 6));
				child.setScaleType(ImageView.ScaleType.CENTER_CROP);
				child.setLayoutParams(params);
				children.add(child);
				// The adapter is rebuilt and refreshed after each added photo, not once per batch.
				adapter.clearAll();
				for (int i = children.size() - 1; i >= 0; --i) {
					adapter.addItem(children.get(i));
				}
				adapter.addItem(adder);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public List<Uri> getUris() {
		// Returns the list itself, not a copy.
		return uris;
	}

	public List<String> getUrls() {
		// The strings keep the picking order, oldest first, which is the reverse of the grid
		// order.
		List<String> urls = new ArrayList<String>();
		for (Uri uri : uris) {
			urls.add(uri.toString());
		}
		return urls;
	}
}
