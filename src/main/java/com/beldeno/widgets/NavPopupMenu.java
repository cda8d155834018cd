/*
 * A text label that opens a PopupMenu anchored to itself when clicked. init must run before any
 * click because it creates the menu, and it sets the label to the first item's title.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class NavPopupMenu extends TextView implements View.OnClickListener {
	private PopupMenu popupMenu;

	public NavPopupMenu(Context context) {
		super(context);
	}

	public NavPopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavPopupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(int menuResId,
			PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
		popupMenu = new PopupMenu(getContext(), this);
		popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
		// Picking an item goes only to the caller's listener; the label text is not changed here.
		popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
		setOnClickListener(this);
		if (popupMenu.getMenu() != null) {
			setText(popupMenu.getMenu().getItem(0).getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		popupMenu.show();
	}

}
