/*
 * Callback for a tap on a list row, reporting its position and checked state.
 */
package com.beldeno.listeners;

public interface OnCheckableListItemClickListener {
	public void onItemClick(int position, boolean isChecked);
}
