/*
 * Shows an about screen with a back icon and a custom title in the action bar, and a version label
 * below it. The label is a string resource followed by the app's version name. Tapping the home
 * icon closes the screen.
 */
package com.beldeno.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.utils.Util;

public class SettingsAboutActivity extends BaseActivity {

	private ActionBar actionBar;
	private TextView version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about_us);
		initActionBar();
		version = (TextView) findViewById(R.id.current_version);
		// The resource text and the version name are joined with no separator, so any space or
		// colon has to be in the resource string itself.
		version.setText(getString(R.string.current_version) + Util.getAppVersionName(this));
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(getString(R.string.about_us));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This id comes from the back icon that DISPLAY_SHOW_HOME makes visible in initActionBar.
		// Finishing removes this screen.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
