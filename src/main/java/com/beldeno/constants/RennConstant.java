/*
 * Holds the RENN app credentials and the permission scope. The scope is one space-separated
 * string, so each concatenated piece must keep its trailing space.
 */
package com.beldeno.constants;

public class RennConstant {

	public static final String API_KEY= "YOUR_RENN_API_KEY";
	public static final String APP_ID =  "YOUR_RENN_APP_ID";
	public static final String SECRET_KEY =  "YOUR_RENN_SECRET_KEY";
	public static final String SCOPE =  "read_user_blog read_user_photo read_user_status read_user_album read_user_comment " + 
		 								"read_user_share publish_blog publish_share send_notification photo_upload status_update " + 
		 								"create_album publish_comment publish_feed";
	
}
