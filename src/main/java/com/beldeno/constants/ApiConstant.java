package com.beldeno.constants;

/**
 * Paging size shared by food list requests; offsets scale with it.
 */
public class ApiConstant {

	//------------------------------------Food constants------------------------------------
	// default get food counts per page
	public static final int COUNT_PER_PAGE = 10;
	
}
