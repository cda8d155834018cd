/*
 * Base for dish detail tabs that each report whether they sit scrolled to top.
 */
package com.beldeno.activities.dish.fragments;

import android.support.v4.app.Fragment;

public abstract class DishDetailFragment extends Fragment {
	
	
	public abstract boolean isScrollTop();
	
}
