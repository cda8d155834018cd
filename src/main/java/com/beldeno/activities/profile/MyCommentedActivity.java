/*
 * Lists the signed-in account's commented dishes as a pull-to-refresh grid, loaded page by page
 * through DishAPI, with its list type and cache key supplied to CachedListActivity. onCreate sets
 * the layout and API first, then builds the action bar, the views and the list, and only then
 * calls initData, so prompt, list and adapter already exist when loading starts. Page 0 goes to
 * updateCallback and later pages to addListCallback. When the comment screen returns OK, the
 * matching grid item's rate is changed in place instead of reloading the whole list.
 */
package com.beldeno.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.beldeno.R;
import com.beldeno.activities.CachedListActivity;
import com.beldeno.adapters.MyCommentedGridViewAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.model.DishComment;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;

import java.lang.reflect.Type;
import java.util.List;

public class MyCommentedActivity extends CachedListActivity<DishComment> {
	private static final String NO_DATA_PROMPT = "你还没有评价的菜品~";
	/**
	 * Built from the stored account in onCreate; every getData call relies on it being set.
	 */
	protected DishAPI foodApi;
	private static final String MY_COMMENTED_IDENTIFIER = "MY_COMMENTED_IDENTIFIER";
	private TextView customView;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_adds);
		foodApi = new DishAPI(Util.getAccount(this));
		
		initActionBar();
		initView();
		initPullToRefreshList();
		initData();
	}
	
	

	@Override
	protected Type getTypeToken() {
		// The anonymous TypeToken subclass keeps the full List<DishComment> type, which Gson needs
		// to turn a JSON array back into comment objects rather than maps.
		return new TypeToken<List<DishComment>>() {}.getType();
	}



	@Override
	protected String getCacheIdentifier() {
		return MY_COMMENTED_IDENTIFIER;
	}



	private void initActionBar(){
		actionBar = super.getInitActionBar();
    	actionBar.setIcon(R.drawable.ic_actionbar_back);
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setCustomView(R.layout.actionbar_title_text);
    	// Setting the options replaces the previous ones, so only the back icon and the custom
    	// title view show.
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME	| ActionBar.DISPLAY_SHOW_CUSTOM);
    	
    	// The cast holds only while the root view of actionbar_title_text is a TextView.
    	customView = (TextView) actionBar.getCustomView();
		customView.setText("我的评价");
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = false;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			consume = true;
			break;

		default:
			consume =super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}
	
	private void initView(){
		prompt = (NoDataPromptView) findViewById(R.id.prompt_view);
		prompt.setPrompt(NO_DATA_PROMPT);
		prompt.hideActionButton();
		
		list = (PullToRefreshGridView) findViewById(R.id.my_adds_grid);
		// BOTH lets the grid be pulled from its top and from its bottom.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyCommentedGridViewAdapter(this);
		
		list.setAdapter(adapter);
	}
	
	@Override
	protected void getData(int page){
		// Page 0 is routed to updateCallback and any other page to addListCallback.
		if(page == 0){
			foodApi.getCommentedDishes(this, updateCallback, page);
		}else{
			foodApi.getCommentedDishes(this, addListCallback, page);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns leave the list untouched.
		if(RESULT_OK == resultCode){
			switch (requestCode) {
				// returned from the dish detail screen
				case RequestCode.REQUEST_FOR_COMMENT:
					int dishId = data.getIntExtra("dishId", -1);
					Experience exp = (Experience) data.getSerializableExtra("experience");
					// The scan stops at the first item with the returned dish id; a missing extra
					// gives -1, and if no item has the id, nothing is redrawn.
					for (int i = 0; i < adapter.getCount(); i++) {
						DishComment dc = adapter.getItem(i);
						if(dc.getDish_id() == dishId){
							dc.setRate(exp.getRate());
							adapter.notifyDataSetChanged();
							break;
						}
					}
					break;

				default:
					break;
			}
		}
	}
	
}
