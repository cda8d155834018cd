/*
 * A button without a background whose right-side icon, text color and enabled state are switched
 * together by setNextEnabled and setNextDisabled; no icon is shown until one of them is called.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.beldeno.R;

public class NextStepView extends Button {
	private Drawable enabledDrawable;
	private Drawable disabledDrawable;

	public NextStepView(Context context) {
		super(context);
		init(context);
	}

	public NextStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NextStepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		setBackgroundDrawable(null);
		enabledDrawable = getContext().getResources().getDrawable(
				R.drawable.ic_send_next_step);
		// setCompoundDrawables draws with the bounds already set on the drawable, so each drawable
		// is sized here to its minimum width and height.
		enabledDrawable.setBounds(0, 0, enabledDrawable.getMinimumWidth(),
				enabledDrawable.getMinimumHeight());

		disabledDrawable = getContext().getResources().getDrawable(
				R.drawable.ic_send_next_step_disabled);
		disabledDrawable.setBounds(0, 0, disabledDrawable.getMinimumWidth(),
				disabledDrawable.getMinimumHeight());
	}

	public void setNextEnabled() {
		// The top, left and bottom slots are cleared each time; only the right slot holds the
		// icon.
		setCompoundDrawables(null, null, enabledDrawable, null);
		setTextColor(getContext().getResources().getColor(
				R.color.dish_upload_next_step_abled_color));
		setEnabled(true);
	}

	public void setNextDisabled() {
		setCompoundDrawables(null, null, disabledDrawable, null);
		setTextColor(getContext().getResources().getColor(
				R.color.dish_upload_next_step_disabled_color));
		setEnabled(false);
	}
}
