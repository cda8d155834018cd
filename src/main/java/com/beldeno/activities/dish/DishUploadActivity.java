/*
 * Collects a dish's name, nickname, origin region, materials, description and photos, then sends
 * them in one UploadDish to DishUploadNextStepActivity. Region and material are chosen in other
 * screens started for a result. onActivityResult writes the returned text into the labels and
 * keeps the material ids in the shared uploadDish. The "next" action view is enabled only while
 * the dish name is non-empty, which this activity checks as the TextWatcher of dishName. An image
 * URI passed as the launching intent's data goes into the gallery at start.
 */
package com.beldeno.activities.dish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.discover.DiscoverMeterialActivity;
import com.beldeno.beans.UploadDish;
import com.beldeno.constants.RequestCode;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.ImageAdder;
import com.beldeno.widgets.NextStepView;

import java.util.ArrayList;
import java.util.List;

public class DishUploadActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {

	/* 画廊类 */
	private ImageAdder imageAdder;
	
	/* 本地区域类 */
	private LinearLayout originalRegionContainer;
	private LinearLayout meterialContainer;	
	private TextView originalRegion;
	private TextView meterial;
	
	/* 编辑文本类 */
	private EditText dishName;
	private EditText dishNickName;
	private EditText dishDescription;
	
	/* actionBar上的“下一步” */
	private ActionBar actionBar;
	private NextStepView actionView;
	
	/* 其他 */
	private ViewGroup parent;
	private TextView uploadTip;
	private List<TextView> watchTextViews;
	/**
	 * Holds only the material ids between onActivityResult and the "next" tap; every other field
	 * is copied into it when "next" is tapped.
	 */
	private UploadDish uploadDish = new UploadDish();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_upload);
		
		initActionBar();
		initLabel();
		
		originalRegionContainer = (LinearLayout) findViewById(R.id.original_region_container);
		meterialContainer = (LinearLayout) findViewById(R.id.meterial_container);
		originalRegion = (TextView) findViewById(R.id.dish_original_regioin);
		meterial = (TextView) findViewById(R.id.dish_meterial);
		dishName = (EditText) findViewById(R.id.dish_name);
		dishNickName = (EditText) findViewById(R.id.dish_nickname);
		dishDescription = (EditText) findViewById(R.id.dish_des);
		parent = (ViewGroup) findViewById(R.id.container);
		imageAdder = (ImageAdder) findViewById(R.id.image_adder);
		// imageAdder is found and given its parent before parseIntent runs, because parseIntent
		// may hand it a URI at once.
		imageAdder.setPhotoSelectorParent(parent);
		
		watchTextViews = new ArrayList<TextView>();
		watchTextViews.add(originalRegion);
		watchTextViews.add(dishName);
		watchTextViews.add(dishNickName);
		watchTextViews.add(dishDescription);
		watchTextViews.add(meterial);
		
		originalRegionContainer.setOnClickListener(this);
		meterialContainer.setOnClickListener(this);
		// Only dishName is watched, since the name is the one field that decides whether "next" is
		// enabled.
		dishName.addTextChangedListener(this);
		
		// Runs last, after imageAdder exists; with no intent data the gallery starts empty.
		parseIntent();
	}
	
	private void initLabel() {
		uploadTip = (TextView) findViewById(R.id.label_for_upload);
		
		SpannableString text = new SpannableString(
				"好味道 致力于发掘中国传统美食文化，"+
				"希望能够得到您的帮助，"+
				"欢迎将您家乡的特色美食分享给更多人:)");
		
		// The colour span and the size span below both cover the range from 0 to 3, the first
		// three characters of the tip. SPAN_INCLUSIVE_EXCLUSIVE means text typed at the start of
		// that range would take the style, and text typed at its end would not.
		text.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.discover_meterial_header_title_color)), 0,
				"好味道".length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
				R.dimen.discover_meterial_detail_header_title_text_size)), 0,
				"好味道".length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		uploadTip.setText(text);
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		// The home flag shows the back icon, whose taps arrive in onOptionsItemSelected as
		// android.R.id.home; the custom flag shows the title view set just above.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(this.getString(R.string.send_dish));
	}

	private void parseIntent() {
		Intent intent = this.getIntent();
		Uri imageUri = intent.getData();
	
		if (imageUri != null) {
			imageAdder.onUriGot(imageUri);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionView(menu,
				R.layout.actionbar_next_step);
		// actionView is created here, after onCreate. Until then afterTextChanged skips its
		// update, so "next" is set here from whatever dishName holds, e.g. a restored name.
		actionView = (NextStepView) MenuItemCompat.getActionView(item);
		afterTextChanged(dishName.getText());
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read at tap time, so the latest edits are sent; the material ids were
				// already set in onActivityResult.
				uploadDish.setDishName(dishName.getText().toString());
				uploadDish.setDishNickName(dishNickName.getText().toString());
				uploadDish.setDishOriginalRegion(originalRegion.getText().toString());
				uploadDish.setDishMeterial(meterial.getText().toString());
				uploadDish.setDishDescription(dishDescription.getText().toString());
				uploadDish.setImageUris(imageAdder.getUrls());
				
				Intent i = new Intent(DishUploadActivity.this, DishUploadNextStepActivity.class);
				// DishUploadNextStepActivity reads this back under the same key with
				// getSerializableExtra.
				i.putExtra("uploadDish", uploadDish);
				startActivity(i);
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// The back icon closes the form without keeping any entered values.
		case android.R.id.home:
			handled = true;
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result leaves both labels unchanged, and data is not read then, so a null
		// data is never touched here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUEST_SELECT_REGION:
				originalRegion.setText(data.getStringExtra("region"));
				break;
			case RequestCode.REQUEST_SELECT_METERIAL:
				meterial.setText(data.getStringExtra("meterial"));
				// A new material choice replaces the earlier ids as well as the label text.
				uploadDish.setMaterialIds(data.getIntegerArrayListExtra("materialIds"));
				break;
			}
		}
		
		// Every result, including the region and material results, is also passed to imageAdder so
		// it can handle its own requests.
		imageAdder.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the two containers are registered with this listener, so other views never reach
		// it.
		switch (v.getId()) {
		case R.id.original_region_container:
			startActivityForResult(new Intent(this, RegionSelectActivity.class), 
					RequestCode.REQUEST_SELECT_REGION);
			break;
		case R.id.meterial_container:
			Intent intent = new Intent(this, DiscoverMeterialActivity.class);
			// "checkable" asks the material screen to allow selection. Its result returns under
			// REQUEST_SELECT_METERIAL.
			intent.putExtra("checkable", true);
			startActivityForResult(intent,
					RequestCode.REQUEST_SELECT_METERIAL);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (actionView != null) {
			// For example, clearing the name to "" disables "next", and typing one character
			// enables it again.
			if (!StringUtil.isEmpty(dishName.getText().toString())) {
				actionView.setNextEnabled();
			} else {
				actionView.setNextDisabled();
			}
		}
	}
	
	/**
	 * Both buttons only dismiss the dialog; the negative button stores no setting.
	 */
	private void showAlert() {
		new AlertDialog.Builder(this)
		.setMessage("\"品味多滋文化，搜集各地美食\"一直是我们的努力方向。"
				+ "好味道期待您同我们分享您家乡的美食。")
		.setPositiveButton("好的", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}			
		}).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}	
		}).show();
	}
}
