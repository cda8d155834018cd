/*
 * Lets the user choose photos from the device. It queries the media store for JPEG images, newest
 * first, and keeps only those whose file still exists. The content URIs are shown in a
 * GalleryGridViewAdapter. The done action returns the URIs the adapter reports as selected to the
 * caller, under "imageUris", with RESULT_OK.
 */
package com.beldeno.activities.images;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.GalleryGridViewAdapter;
import com.beldeno.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册
 *
 */

public class GalleryActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener 
{
	private ActionBar actionBar;
	private GridView grid;
	private GalleryGridViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		initActionBar();
		initGalleryGrid();
	}

	private void initActionBar() 
	{
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(R.string.add_picture);
	}
	
	private void initGalleryGrid()
	{
		grid = (GridView)findViewById(R.id.album);
		adapter = new GalleryGridViewAdapter(this, getGalleryImageUris());
		grid.setAdapter(adapter);		
	}
	
	/**
	 * Rows are read in descending date-taken order, so the grid shows the newest photos first; the
	 * cursor is closed once every row has been read.
	 */
	private List<Uri> getGalleryImageUris()
	{
		List<Uri> imageUrls = new ArrayList<>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		Cursor cursor = getApplicationContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, 
				MediaStore.Images.Media.MIME_TYPE + "=?",// 相当于条件 where mime_type='image/jpeg', 参数: image/jpeg
				new String[]{"image/jpeg"},
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
		
		while(cursor.moveToNext()) 
		{
			String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
			// Rows whose path does not end in ".jpg" or ".jpeg", in either case, are skipped.
			if(!StringUtil.isEmpty(imageUrl) && imageUrl.toLowerCase(Locale.US).matches(".*\\.jpe?g"))
			{
				// Media-store rows whose file is gone from disk are left out.
				if(new File(imageUrl).exists())
				{
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					Uri uri = Uri.parse("content://media/external/images/media/" + id);
					if(uri != null) 
					{
						imageUrls.add(uri);
					}
				}
			}
		}
		
		cursor.close();
		return imageUrls;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.finish);
		item.setOnMenuItemClickListener(this);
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

	/**
	 * With nothing selected the tap is consumed but the screen stays open and no result is set.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
		List<Uri> uris = adapter.getSelectedUris();
		ArrayList<Uri> selectedUris = (ArrayList<Uri>)uris;
		if(!selectedUris.isEmpty())
		{
			// The caller reads the chosen images from the "imageUris" parcelable list in its
			// activity result.
			Intent data = new Intent().putParcelableArrayListExtra("imageUris", selectedUris); 
			setResult(RESULT_OK, data);
			finish();
		}
		return true;
	}
}
