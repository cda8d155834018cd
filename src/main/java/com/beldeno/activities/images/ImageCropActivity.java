/*
 * Crops a single image with a fixed aspect ratio and returns the saved crop to the caller. The
 * image comes either from the intent's data URI, decoded at screen width, or from a "data" bitmap
 * extra. The "cropType" extra chooses a square ratio for avatars or 5:3 for photos. The done
 * action saves the crop through BitmapUtil and finishes with RESULT_OK, carrying the saved Uri as
 * the result data.
 */
package com.beldeno.activities.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.GlobalUtils;

/**
 * 图片裁剪
 */

public class ImageCropActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener 
{
	/**
	 * Values for the "cropType" extra.
	 */
	public final static int IMAGE_CROP_TYPE_AVATAR = 0;
	public final static int IMAGE_CROP_TYPE_PHOTO = 1;
	
	private CropImageView cropImageView;
	private ActionBar actionBar;
	private MenuItem done;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop);	
		initActionbar();
		setCropperImageView();
		parseIntent();
	}

	private void setCropperImageView() 
	{
		// Without a "cropType" extra the photo ratio is used. Any other value keeps the
		// fixed-ratio mode but sets no ratio of its own.
		int cropType = getIntent().getIntExtra("cropType", IMAGE_CROP_TYPE_PHOTO);
		cropImageView = (CropImageView)findViewById(R.id.crop_image_view);
		cropImageView.setFixedAspectRatio(true);
		if(cropType == IMAGE_CROP_TYPE_AVATAR)
		{
			cropImageView.setAspectRatio(1, 1);
		}
		else if(cropType == IMAGE_CROP_TYPE_PHOTO)
		{
			// Width 5 to height 3, so a crop 500 pixels wide is 300 tall.
			cropImageView.setAspectRatio(5, 3);
		}
		cropImageView.setGuidelines(1);
	}

	private void parseIntent() 
	{
		Uri uri = null;
		// A data URI takes priority; the bitmap is then decoded scaled to the screen width. Only
		// when there is no URI is the "data" extra tried.
		if((uri = getIntent().getData()) != null)
		{
			bitmap = BitmapUtil.getBitmapFromUriByWidth(this, uri, GlobalUtils.screenWidth);
		}
		else 
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				bitmap = extras.getParcelable("data");
			}
		}
		
		// If neither source yields a bitmap, the crop view is left without an image.
		if(bitmap != null)
		{
			cropImageView.setImageBitmap(bitmap);
		}
	}

	private void initActionbar() 
	{
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(getString(R.string.image_crop));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		done = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.image_crop);
		done.setOnMenuItemClickListener(this);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
		}	
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
		// Disabled first so a second tap cannot save the crop twice while this one finishes.
		done.setEnabled(false);
		Bitmap bmp = cropImageView.getCroppedImage();
		Uri uri = savePic(bmp);
		finishActivity(uri);
		return true;
	}
	
	/**
	 * The cropped bitmap is converted to a Uri before it is recycled; recycling it earlier would
	 * leave nothing to save.
	 */
	private Uri savePic(Bitmap bmp)
	{
		Uri uri = BitmapUtil.getUriFromBitmap(this, bmp);
		if(bmp != null)
		{
			bmp.recycle();
		}
		return uri;
	}
	
	private void finishActivity(Uri uri)
	{
		// Whatever Uri the save returned is passed back as the intent data.
		Intent intent = new Intent();
		intent.setData(uri);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The source bitmap is recycled only once the screen is gone, because the crop view shows
		// it until then.
		if(bitmap != null)
		{
			bitmap.recycle();
		}
	}
}
