/*
 * Declares two dish-detail int codes and the name string CODE_NAME.
 */
package com.beldeno.constants;

public class SwitchActivityCode {
	public static final int DISH_DETAIL_BACK_HOME = 0;
	public static final int DISH_DETAIL_FINISH = 1;

	public static final String CODE_NAME = "SwitchActivityCode";

}
