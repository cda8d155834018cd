/*
 * Receives an Album serialized under the "album" extra and fills an AlbumGridViewAdapter with its
 * images. On a tap it forwards the same album to the viewer, together with the tapped position
 * under "index". The back icon in the action bar finishes the screen.
 */
package com.beldeno.activities.images;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.AlbumGridViewAdapter;
import com.beldeno.sdk.android.model.Album;

/**
 * 相册
 *
 * Grid of a restaurant's images; tapping one opens them all in PhotoBrowseActivity at that
 * position.
 */
public class AlbumActivity extends BaseActivity 
{
	private GridView albumGrid;
	private Album album;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		initActionBar();
		
		albumGrid = (GridView)findViewById(R.id.album);
		// The caller must supply this extra; the album's images are read right away.
		album = (Album)getIntent().getSerializableExtra("album");
		AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(this);
		adapter.addAll(album.getImages());
		albumGrid.setAdapter(adapter);
		
		albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent(AlbumActivity.this, PhotoBrowseActivity.class);
				intent.putExtra("album", album);
				// The grid position is the image's index in the album, which PhotoBrowseActivity
				// uses as its starting image.
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
	}

	private void initActionBar() 
	{
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(R.string.restaurant_album);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			// The home icon acts as back and closes this screen.
			case android.R.id.home:
				finish();
				return true;
		}	
		
		return super.onOptionsItemSelected(item);
	}
}
