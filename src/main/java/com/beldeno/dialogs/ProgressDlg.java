/*
 * Each show call replaces the static reference with a new dialog, so close only reaches the latest
 * one. close swallows any dismiss exception and clears the reference only if that dialog was
 * showing.
 */
package com.beldeno.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds one shared progress dialog.
 */
public class ProgressDlg {

	private static ProgressDialog progressDlg;
	
	public static void show(Context cxt,String msg){
		progressDlg = new ProgressDialog(cxt);
		
		progressDlg.setMessage(msg);
		
		progressDlg.show();
	}
	
	public static synchronized void close(){
		if(progressDlg != null && progressDlg.isShowing()){
			try{
				progressDlg.dismiss();
			}catch(Exception e){
				
			}
			
			progressDlg = null;
		}
	}
	
}
