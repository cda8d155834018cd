package com.beldeno.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * to format date
 */
public class DateFormater {
	
	// format date with the default date format, "" on failure
	public static String getDateString(Date date){
		String str = "";
		try{
			// The default instance is locale-dependent, so the same date can format differently on
			// different devices.
			DateFormat f = DateFormat.getDateInstance();
			str = f.format(date);
		}catch(Exception e){
		}
		return str;
	}
	
	// format date by @param pattern, "" on failure
	@SuppressLint("SimpleDateFormat")
	public static String getDateString(Date date, String pattern){
		String str = "";
		// An invalid pattern throws here, outside the try, so only formatting failures fall back
		// to "".
		SimpleDateFormat format=new SimpleDateFormat(pattern);
		try{			
			str = format.format(date);
		}catch(Exception e){
		}
		return str;
	}
	
	
	
}
