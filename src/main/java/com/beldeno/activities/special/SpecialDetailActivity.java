/*
 * Shows one special, passed in the launching Intent as the serializable extra "special". Its title
 * is shown in a header view at the top of a SmallDishListAdapter list. It also becomes the share
 * dialog's title. A share action item opens a DishShareDialogFragment that is created once in
 * onCreate, and the home icon closes the screen.
 */
package com.beldeno.activities.special;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.SmallDishListAdapter;
import com.beldeno.dialogs.share.DishShareDialogFragment;
import com.beldeno.sdk.android.model.Special;

public class SpecialDetailActivity extends BaseActivity {
	private PullToRefreshListView list;
	private SmallDishListAdapter adapter;
	private ActionBar actionBar;
	
	private DishShareDialogFragment shareDlg;
	private Special special;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		// The extra must be present. initPullToRefreshList and the share click both call getTitle
		// on it.
		special = (Special)getIntent().getSerializableExtra("special");
		// The same dialog instance is reused for every share click. Its title is set again just
		// before each show.
		shareDlg = new DishShareDialogFragment();
		initActionBar();
		initPullToRefreshList();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(getString(R.string.special_detial));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionItem(menu, R.drawable.ic_share, R.string.share_special);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Sets the dialog's title and shows it; returning true consumes the click.
				shareDlg.setShareTitle(special.getTitle());
				shareDlg.show(getSupportFragmentManager(), "share dialog");
				return true;
			}
		});
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void initPullToRefreshList(){
		list = (PullToRefreshListView)findViewById(R.id.list);
		// Mode.BOTH lets pulls in either direction reach the listener set below.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		// The header is inflated with a null parent, so the layout_ attributes on its root element
		// are not applied.
		View header = LayoutInflater.from(this).inflate(
				R.layout.discover_header_meterial_detail, null);
		TextView mName = (TextView) header.findViewById(R.id.meterial_name);
		mName.setText(special.getTitle());
		adapter = new SmallDishListAdapter(this);
		// The header is given to the adapter before the adapter is attached to the list.
		adapter.setHeaderView(header);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}
	
}
