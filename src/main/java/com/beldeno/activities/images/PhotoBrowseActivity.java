/*
 * Full-screen image viewer for an album passed under "album", starting at the image given by the
 * "index" extra. Every image is added to a ViewFlipper. The flipper is then advanced to the start
 * index, and horizontal swipes move one image at a time. currentIndex must stay in step with the
 * flipper's displayed child, because the indicator and the bounds checks in next and previous all
 * read it.
 */
package com.beldeno.activities.images;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.sdk.android.model.Album;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.widgets.AsyncImageView;

/**
 * 多图浏览
 *
 * Full-screen viewer of an album's images, swiped left and right, with an "n/total" indicator.
 */
public class PhotoBrowseActivity extends BaseActivity
{
	private ViewFlipper flipper;
	/**
	 * Zero-based position of the image on screen.
	 */
	private int currentIndex;
	private Album album;
	private TextView indicator;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_browse);
		getInitActionBar().hide();
		
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		indicator = (TextView)findViewById(R.id.photo_browse_indicator);
		
		album = (Album)getIntent().getSerializableExtra("album");
		currentIndex = getIntent().getIntExtra("index", -1);
		// Images are only added when the start index is a valid position in the album.
		if(currentIndex > -1 && album != null && album.getImages() != null && album.getImages().size() > currentIndex)
		{
			AsyncImageView image;
			for(Image i : album.getImages())
			{
				image = (AsyncImageView)getLayoutInflater().inflate(R.layout.photo_browse_item, null);
				image.setImageUrl(i.getUrl());
				flipper.addView(image);
			}
		}
		
		// Must run after the images are added, so the flipper has children to advance through.
		initFlipper();
		
		flipper.setOnTouchListener(new View.OnTouchListener() 
		{
			// X where the current gesture started; compared with the X at lift to decide the swipe
			// direction.
			float firstMotionX;
		    float lastMotionX;
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				float x = event.getX();
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
			            firstMotionX = lastMotionX = 0; // 复位
			            firstMotionX = event.getX();
			            break;
					case MotionEvent.ACTION_UP:
			            lastMotionX = x;
			            int wholeDeltaX = (int) (lastMotionX - firstMotionX);
		
			            // A swipe right of more than 100 pixels goes back. For example, a press at
			            // 300 and a lift at 450 give 150, so previous runs; a lift at 350 gives 50
			            // and nothing happens.
			            if (wholeDeltaX > 100) 
			            {
			            	if(flipper.getChildCount() > 1)
			            		previous();
			            } 
			            else if (wholeDeltaX < -100)
			            {
			            	if(flipper.getChildCount() > 1)
			            		next();
			            }
			            break;
				}
		
				// Returning true for every event, including the press, keeps the rest of the
				// gesture coming to this listener, so the lift is seen.
				return true;
			}
		});
		
		updateIndicator();
	}
		
	private void next() 
	{
		// Stops at the last image instead of letting the flipper wrap around to the first.
		if (currentIndex < album.getImages().size() - 1) 
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_push_left_out));
			flipper.showNext();
			currentIndex++;
			this.updateIndicator();
		}
	}
		
	private void previous() 
	{
		// Stops at the first image, so there is no wrap to the last.
		if (currentIndex > 0) 
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_push_right_out));
			flipper.showPrevious();
			currentIndex--;
			this.updateIndicator();
		}
	}
	
	private void updateIndicator()
	{
		// For example, index 0 of 5 images shows "1/5".
		indicator.setText((currentIndex + 1) + "/" + album.getImages().size()); 
	}
	
	private void initFlipper()
	{
		// The flipper starts on its first child, so it is advanced currentIndex times. With an
		// index of 2 it steps twice, to the third image.
		for(int i = 0; i < currentIndex; i++)
		{
			flipper.showNext();
		}
	}
}
