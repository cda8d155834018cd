/*
 * Integer result codes for sharing operations, grouped in blocks of ten by the kind of failure,
 * with 1 meaning success.
 */
package com.garreno.sharecomponent;

public class MessageCode {

	/**
	 * 1000 - 1009 Error For Init 
	 */
	public static final int CLIENT_NOTSUPPORTED = 1000;
	public static final int NEED_INIT = 1001;
	public static final int CLIENT_SEND_FAILED = 1002;
	public static final int MESSAGE_EMPTY = 1003;
	public static final int MESSAGE_SENDTO_EMPTY = 1004;
	
	/**
	 * 1010 - 1019 Error for text
	 */
	public static final int TEXT_EMPTY = 1010;	
	
	/**
	 * 1020 - 1029 Error For Picture 
	 */
	public static final int THUMBBMP_EMPTY = 1020;  	
	public static final int BIGIMG_EMPTY = 1021;
	public static final int LOCALPATH_NOTEXIST = 1022;
	
	/**
	 * 1030 - 1039 Error For ImageText
	 */
	
	public static final int IMGTEXT_EMPTY = 1030;
	public static final int URL_EMPTY = 1031;
	/**
	 * This thumbnail error sits in the 1030 image-text block, separate from the 1020 picture
	 * block.
	 */
	public static final int THUMBBMP_EXCESS = 1032;
	
	/**
	 * 1 Success
	 */
	public static final int SUCCESS = 1;
}
