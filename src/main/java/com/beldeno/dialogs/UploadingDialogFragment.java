/*
 * Untitled dialog that shows an image spinning one full turn per second while an upload runs. A
 * posted runnable starts the 1000 ms rotation and reposts itself every 1000 ms, so the turns run
 * back to back. The runnable is kept in a field so onDestroyView can remove it from the image's
 * queue.
 */
package com.beldeno.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.beldeno.R;

public class UploadingDialogFragment extends DialogFragment{

	private ImageView uploadImage;
	private Runnable spin;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.uploading_dialog, container);
		
		uploadImage = (ImageView)v.findViewById(R.id.uploading_image);
		addRotateAnamation();
		return v;
	}
	
	
	private void addRotateAnamation(){
		final AnimationSet animationSet = new AnimationSet(true); 
		// Pivot values of 0.5 relative to the image itself make it turn around its own center.
		final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);
		// The runnable is kept in spin so onDestroyView removes exactly this callback.
		uploadImage.post(spin = new Runnable() { 
			    public void run() { 
			    	uploadImage.startAnimation(animationSet); 
			    	// The loop ends in onDestroyView, which removes the posted runnable.
			    	uploadImage.postDelayed(this, 1000); 
		}}); 
		
	}	

	@Override
	public void onDestroyView() {
		// Removing the callback before super stops the loop from restarting the animation on a
		// view that is being torn down.
		uploadImage.removeCallbacks(spin);
		super.onDestroyView();
	}
	
}
