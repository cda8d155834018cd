/*
 * Integer request codes that activities pass to startActivityForResult and match again in
 * onActivityResult. They are grouped loosely by the screen that starts the request. A code only
 * has to differ from the other codes that return to the same activity, so some values are reused
 * across groups.
 */
package com.beldeno.constants;

public class RequestCode {

	//========================================Profile requests constants start=========================================
	public static final int REQUEST_FOR_AVATAR = 11;
	
	public static final int REQUEST_FOR_NICKNAME = 10;
	
	public static final int REQUEST_FOR_GENDER = 12;
	
	public static final int REQUEST_FOR_BIRTHDAY = 13;
	
	public static final int REQUEST_FOR_PHONE = 14;
	
	public static final int REQUEST_FOR_REGION = 15;
	
	public static final int REQUEST_FOR_SIGNATURE = 16;
	
	public static final int REQUEST_FOR_BACKGROUND = 17;
	
	public static final int REQUEST_FOR_PERSONAN_UPDATE = 18;
	
	public static final int REQUEST_FOR_COMMENT = 9;
	
	/**
	 * Has the value 8, the same as REQUEST_FOR_DISH_UPDATE, so the two are only distinguishable
	 * when their results return to different activities.
	 */
	public static final int REQUEST_SELECT_ADDRESS = 8;
	
	public static final int REQUEST_FOR_SWITCH_CITY = 19;
	//--------------------------------------Profile requests constants end---------------------------------------
	
	//--------------------------------------Dish create requests constants start------------------------------------
	public static final int REQUEST_TAGS = 6;
	
	public static final int REQUEST_COMMENTS = 5;
	
	public static final int REQUEST_RESTAURANT = 3;
	
	public static final int REQUEST_DISH_NAME = 4;
	
	// crop photo 
	public static final int CROP_PHOTO = 2;
	
	// select photo from gallery 
	public static final int SELECT_PHOTO = 0;
	
	// open camera
	public static final int OPEN_CAMERA = 1;
	//--------------------------------------Dish create requests constants end-------------------------------------
	
	
	public static final int REQUEST_CREATE_ADDRESS = 7;
	
	public static final int REQUEST_PROFILE_EDIT = 20;
	
	public static final int REQUEST_SELECT_REGION = 21;
	
	public static final int REQUEST_FOR_LOGIN = 23;
	
	public static final int REQUEST_SELECT_METERIAL = 22;
	
	/**
	 * Shares the value 8 with REQUEST_SELECT_ADDRESS; an activity that started both could not tell
	 * their results apart by code.
	 */
	public static final int REQUEST_FOR_DISH_UPDATE = 8;
	
	public static final int REQUEST_FOR_RECIPE = 24;
	
	public static final int REQUEST_IMAGE_FILTER = 25;
}
