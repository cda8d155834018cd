package com.beldeno.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.DishGridViewAdapter;
import com.beldeno.beans.DishLitesWrapper;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.model.DishName;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

/**
 * Lets the user choose a dish from recent or restaurant dish grids, or add a new one by name, and
 * returns it to the caller as a result.
 */
public class AddRestDishesActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar actionBar;
	
	private EditText searchBox;
	private ImageView searchCancel;
	private TextView addNewDishLabel;
	private View useNewAddress;
	private TextView addressName;
	
	private GridView recentGrid;
	private GridView restDishGrid;
	private DishGridViewAdapter recentAdapter;
	private DishGridViewAdapter restAdapter;
	private int index;
	private int restId;
	private DishAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_rest_dishes);
		
		initActionBar();
		initGrid();
		initView();
		initSearchBox();
		api = new DishAPI(Util.getAccount(this));
		
		// index is returned unchanged in the result so the caller can tell which slot the dish
		// fills; -1 when absent.
		index = getIntent().getIntExtra("index", -1);
		restId = getIntent().getIntExtra("restId", -1);
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);  
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.what_ate));
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:			
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private void initView() {
		searchCancel = (ImageView) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
		
		useNewAddress = findViewById(R.id.use_new_address);
		useNewAddress.setOnClickListener(this);
		
		addNewDishLabel = (TextView)findViewById(R.id.use_this_address);
		addNewDishLabel.setText(R.string.add_new_dish);
		
		addressName = (TextView)findViewById(R.id.address_name);
	}
	
	private void initGrid() {
		recentGrid = (GridView) findViewById(R.id.recent_dish_grid);
		restDishGrid = (GridView) findViewById(R.id.rest_dish_grid);
		
		recentAdapter = new DishGridViewAdapter(this);
		recentGrid.setAdapter(recentAdapter);
		
		restAdapter = new DishGridViewAdapter(this);
		restDishGrid.setAdapter(restAdapter);
		
		recentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DishName dish = (DishName)recentAdapter.getItem(position);
				backToResult(dish);
			}			
		});
		
		restDishGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DishName dish = (DishName)restAdapter.getItem(position);
				backToResult(dish);
			}
			
		});
		
		// Each grid section stays hidden unless its wrapper holds a non-empty dish list.
		DishLitesWrapper dishWrapper = (DishLitesWrapper) getIntent().getSerializableExtra("recentNames");
		if ( (dishWrapper != null) && ( dishWrapper.getDishNames() != null) && 
			( !dishWrapper.getDishNames().isEmpty())) {
			findViewById(R.id.recent_add).setVisibility(View.VISIBLE);
			recentAdapter.setItems(dishWrapper.getDishNames());
			recentAdapter.notifyDataSetChanged();
		}
		
		DishLitesWrapper restWrapper = (DishLitesWrapper) getIntent().getSerializableExtra("restDishNames");
		if ( (restWrapper != null) && (restWrapper.getDishNames() != null) && 
			(!restWrapper.getDishNames().isEmpty())) {
			findViewById(R.id.rest_dishes).setVisibility(View.VISIBLE);
			restAdapter.setItems(restWrapper.getDishNames());
			restAdapter.notifyDataSetChanged();
		}
	}
	
	private void initSearchBox() {
		searchBox = (EditText) findViewById(R.id.search_text);
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				
				if (StringUtil.isEmpty(content)) {
					searchCancel.setVisibility(View.INVISIBLE);
					useNewAddress.setVisibility(View.GONE);
				} else {
					searchCancel.setVisibility(View.VISIBLE);
					// The typed text is shown in addressName, and addNewDish reads the new dish
					// name back from that view.
					addressName.setText(content);
					useNewAddress.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			searchBox.setText(StringUtil.EMPTY);
			break;
		case R.id.use_new_address:
			addNewDish();
			break;
		default:
			break;
		}
	}
	
	private void addNewDish() {
		HttpCallback addDishCallback = new DefaultHttpCallback(this) {			
			@Override
			public void onSucceed(ModelResult result) {
				Id id = (Id) result.getObj();
				// A null id means no result is set and the screen stays open.
				if (id != null) {
					DishName lite = new DishName();
					lite.setId(id.getId());
					lite.setName(addressName.getText().toString());
					backToResult(lite);
				}
			}
		};
		// The new dish is linked to restId, which is -1 when the intent carries none; the
		// description is sent empty.
		api.addDish(this, addDishCallback, addressName.getText().toString(),StringUtil.EMPTY, restId);
        ProgressDlg.show(this, "正在添加菜品，请稍后...");
	}
	
	/**
	 * The result carries both the caller's index and the chosen DishName, which must be
	 * Serializable or Parcelable to fit in the intent.
	 */
	private void backToResult(DishName lite) {
		Intent intent = new Intent();
		intent.putExtra("index", index);
		intent.putExtra("dish", lite);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
