/*
 * Shows one Special passed in the launching Intent under the key "special"; its title fills the
 * list header and the share dialog's title. The activity expects that extra to be present, since
 * both the list setup in onCreate and the share action read its title. The share item reuses one
 * DishShareDialogFragment created in onCreate, and the home icon finishes the activity.
 */
package com.beldeno.activities.home;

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

/**
 * 专题明细显示
 */
public class SpecialDetailActivity extends BaseActivity {
	private ActionBar actionBar;
	private PullToRefreshListView list;
	private SmallDishListAdapter adapter;
	private Special special;
	private DishShareDialogFragment shareDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_main_list);
		special = (Special) getIntent().getSerializableExtra("special");
		// Created once here and shown again on each share tap rather than built anew every time.
		shareDlg = new DishShareDialogFragment();

		initActionBar();
		initPullToRefreshList();

	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();

		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);

		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.special_detial));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// This item's own listener handles the tap and returns true, consuming it, so
		// onOptionsItemSelected is not reached for this item.
		MenuItem item = super.createActionItem(menu, R.drawable.ic_share,
				R.string.share_special);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Sets the share title and shows the dialog.
				shareDlg.setShareTitle(special.getTitle());
				shareDlg.show(getSupportFragmentManager(), "share dialog");
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		switch (id) {
		// The home icon set to ic_actionbar_back in initActionBar closes this screen.
		case android.R.id.home: /* back */
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);

		// Inflated with no parent view and handed to the adapter through setHeaderView rather than
		// added to the ListView directly.
		View header = LayoutInflater.from(this).inflate(
				R.layout.discover_header_meterial_detail, null);
		TextView mName = (TextView) header.findViewById(R.id.meterial_name);
		mName.setText(special.getTitle());

		adapter = new SmallDishListAdapter(this);
		adapter.setHeaderView(header);
		
		list.setAdapter(adapter);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}
}
