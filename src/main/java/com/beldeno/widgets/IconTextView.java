/*
 * Lays out an icon and a label from an inflated layout, configures them from XML attributes, and
 * switches them between a normal look and a checked look. Only the constructor that receives
 * attributes reads the icon, text, size, colors, orientation and spacing. onChecked disables the
 * icon and applies checkedColor, and onUnChecked reverses both.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;

public class IconTextView extends LinearLayout {
	/**
	 * These hold the same values as LinearLayout's own orientation constants, so they go straight
	 * to setOrientation and are compared with the viewOrientation attribute.
	 */
	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private ImageView icon;
	private TextView text;
	private LinearLayout container;
	/**
	 * Label colors for the unchecked and checked states; both are set only in readStyleParameters.
	 */
	private int normalColor;
	private int checkedColor;

	public IconTextView(Context context) {
		super(context);
		init(context);

	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		readStyleParameters(context, attrs);
	}

	private void init(Context context) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_image_text_linearlayout, this, true);
		icon = (ImageView) view.findViewById(R.id.icon);
		text = (TextView) view.findViewById(R.id.text);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.IconTextView);
		try {
			int rIcon = typedArray.getResourceId(R.styleable.IconTextView_viewIcon,
					R.drawable.ic_menu_around);
			String rText = typedArray.getString(R.styleable.IconTextView_viewText);
			int rTextSize = typedArray.getDimensionPixelSize(R.styleable.IconTextView_viewTextSize,
					context.getResources().getDimensionPixelSize(
							R.dimen.sliding_menu_item_text_size));

			normalColor = typedArray.getColor(R.styleable.IconTextView_viewTextColor,
					context.getResources().getColor(
							R.color.sliding_menu_item_text_color));
			// Both colors fall back to the same resource, so without viewTextColorChecked,
			// checking changes only the icon's state.
			checkedColor = typedArray.getColor(R.styleable.IconTextView_viewTextColorChecked,
					context.getResources().getColor(
							R.color.sliding_menu_item_text_color));

			icon.setImageResource(rIcon);
			text.setText(rText);
			text.setTextColor(normalColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rTextSize);

			// Horizontal puts the spacing to the left of the text; vertical puts it above and
			// centers both. Any other value keeps the horizontal layout from init, with no
			// spacing.
			int orientation = typedArray.getInt(R.styleable.IconTextView_viewOrientation, HORIZONTAL);
			if (orientation == HORIZONTAL) {
				int hSpacing = typedArray.getDimensionPixelSize(R.styleable.IconTextView_viewHSpacing,
						context.getResources().getDimensionPixelSize(
								R.dimen.sliding_menu_item_h_space));
				text.setPadding(hSpacing, 0, 0, 0);
				setOrientation(HORIZONTAL);
			} else if (orientation == VERTICAL) {
				// The vertical spacing also falls back to the horizontal spacing dimension.
				int vSpacing = typedArray.getDimensionPixelSize(R.styleable.IconTextView_viewVSpacing,
						context.getResources().getDimensionPixelSize(
								R.dimen.sliding_menu_item_h_space));
				text.setPadding(0, vSpacing, 0, 0);
				text.setGravity(Gravity.CENTER);
				setOrientation(VERTICAL);
				setGravity(Gravity.CENTER);
			}
		} finally {
			// Recycled in finally so the TypedArray is returned even if reading an attribute
			// throws.
			typedArray.recycle();
		}

	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setText(CharSequence t) {
		text.setText(t);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void onChecked() {
		icon.setEnabled(false);
		text.setTextColor(checkedColor);
	}

	public void onUnChecked() {
		icon.setEnabled(true);
		text.setTextColor(normalColor);
	}
}
