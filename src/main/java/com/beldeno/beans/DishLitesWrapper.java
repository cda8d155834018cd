/*
 * Wraps a list of DishName values in one Serializable object. The list is held by reference, not
 * copied.
 */
package com.beldeno.beans;

import com.beldeno.sdk.android.model.DishName;

import java.io.Serializable;
import java.util.ArrayList;

public class DishLitesWrapper implements Serializable {

	private ArrayList<DishName> dishNames;

	public DishLitesWrapper(ArrayList<DishName> dishNames) {
		this.dishNames = dishNames;
	}

	public ArrayList<DishName> getDishNames() {
		return dishNames;
	}

	public void setDishNames(ArrayList<DishName> dishNames) {
		this.dishNames = dishNames;
	}

}
