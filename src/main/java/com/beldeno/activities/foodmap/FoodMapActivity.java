/*
 * Shows the user's food map. A request is queued for the account and screen width and polled every
 * two seconds while the server reports it unfinished. The result fills a description, an animated
 * percentage ring and a zoomable map image. The map comes as one image URL per zoom level, and
 * each level's bitmap is loaded on demand and kept with a Matrix in SparseArrays keyed by level,
 * so revisits skip the download. currentLevel is shared by double tap, the plus and minus buttons
 * and sharing, and loading() and loaded() bracket each download so the level cannot change midway.
 */
package com.beldeno.activities.foodmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.share.MapShareDialogFragment;
import com.beldeno.sdk.android.api.FoodMapAPI;
import com.beldeno.sdk.android.model.FoodMap;
import com.beldeno.sdk.android.model.FoodMapResult;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.GlobalUtils;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.FoodMapScrollView;
import com.beldeno.widgets.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class FoodMapActivity extends BaseActivity implements
		ImageViewTouch.OnImageViewTouchDoubleTapListener, View.OnClickListener {

	/**
	 * Filled with the user name, province count, dish count and a percentage string such as "85%".
	 */
	private static final String MAP_DES = "我是%s，我吃过全国%s个省份的美食，%s道菜，超过了全国%s的吃货";

	private static final String SHARE_CONTENT = "我吃过全国%s个省份的美食，%s道菜，超过了全国%s的吃货";

	private static final String MAP_DES_EMPTY = "现在您还没有将任何菜标记为「我吃过」噢，在菜品详情页面点击「我吃过」即可。快去行动吧~ ";

	/**
	 * Levels run from 0 to 5, six in all; a level is shown only if the map lists more URLs than
	 * the level number.
	 */
	private static final int MAX_LEVEL = 5;
	
	private static final String QUERY_MAP_FAILED = "美食地图请求失败";

	private ActionBar actionBar;

	private FoodMapScrollView outerView;
	private ImageViewTouch imageView;
	private ProgressBar loadingBar;

	private Button shareMap;
	private ImageButton scaleAdd;
	private ImageButton scaleMinus;
	private RoundProgressBar progressBar;
	private TextView mapDes;

	private String shareContent;
	/**
	 * Cached bitmaps by level; matrixs holds the matching Matrix for each cached level.
	 */
	private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	private SparseArray<Matrix> matrixs = new SparseArray<Matrix>();
	private int currentLevel = 0;

	private FoodMap foodMap;

	private FoodMapAPI api;

	private MapShareDialogFragment shareDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_map);
		initActionBar();

		outerView = (FoodMapScrollView) findViewById(R.id.outer_view);
		progressBar = (RoundProgressBar) findViewById(R.id.progressbar);
		mapDes = (TextView) findViewById(R.id.map_des);
		shareMap = (Button) findViewById(R.id.share_food_map);
		shareMap.setOnClickListener(this);
		scaleAdd = (ImageButton) findViewById(R.id.scale_add);
		scaleAdd.setOnClickListener(this);
		// The zoom buttons stay disabled until the first level load ends and loaded() enables
		// them.
		scaleAdd.setEnabled(false);
		scaleMinus = (ImageButton) findViewById(R.id.scale_minus);
		scaleMinus.setOnClickListener(this);
		scaleMinus.setEnabled(false);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		imageView = (ImageViewTouch) findViewById(R.id.imageView);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		imageView.setImageBitmap(BitmapUtil.getBitmapFromResource(
				FoodMapActivity.this, R.drawable.food_map_default));
		imageView.setScaleEnabled(false);
		imageView.setDoubleTapEnabled(false);
		// The top area is 86% of the screen width tall; the cast truncates, so a width of 1080
		// gives 928.
		findViewById(R.id.top_container).setLayoutParams(
				new LinearLayout.LayoutParams(GlobalUtils.screenWidth, (int) (GlobalUtils.screenWidth * 0.86)));
	
		outerView.setInnerView(imageView);
		
		enqueueFoodMap();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
				ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView ab_tv = (TextView) actionBar.getCustomView();
		ab_tv.setText(R.string.my_food_map);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isDone = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			isDone = true;
			break;

		default:
			isDone = super.onOptionsItemSelected(item);
			break;
		}
		return isDone;
	}

	@Override
	public void onDoubleTap() {
		// Double tap steps up one level and wraps from 5 back to 0.
		if (currentLevel < MAX_LEVEL) {
			currentLevel++;
		} else {
			currentLevel = 0;
		}

		setImageBitmap(currentLevel);
	}

	private void enqueueFoodMap() {
		// Without a network nothing is requested, and the placeholder image stays.
		if(Util.isNetworkAvailable(this)){
			api = new FoodMapAPI(Util.getAccount(this));
			HttpCallback callback = new DefaultHttpCallback(this) {
				// The same callback object is passed to each poll, so this count survives across
				// responses: polls go out at counts 0 through 5, six in all, and a seventh
				// unfinished status shows the failure toast.
				private int queryCount = 0;
	
				@Override
				public void onSucceed(ModelResult result) {
					FoodMapResult r = (FoodMapResult) result.getObj();
					if (r != null) {
						// status 0: the map is still being generated, poll again
						if (r.getStatus() == 0) {
							if(queryCount <= 5){
								queryFoodMap(this, r.getHash());
								queryCount++;
							} else{
								Util.showToast(FoodMapActivity.this, QUERY_MAP_FAILED);
							}
							
						} else {
							foodMap = r.getFoodmap();
							initFoodMap();
						}
					}
				}
			};

			api.enqueue(this, callback, GlobalUtils.screenWidth);
		}
	}

	private void queryFoodMap(final HttpCallback callback, final String hash) {
		// new Handler() binds to the looper of the thread running onSucceed, so the delayed query
		// starts from that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { // 2秒后准备查询美食地图
					public void run() {
						api.query(FoodMapActivity.this, callback, hash);
					}
				}, 2000);
	}

	private void initFoodMap() {
		if (foodMap != null) {
			// The (int) cast drops the fraction, so an exceed value of 0.857 becomes 85.
			int percent = (int) (foodMap.getExceed_percent() * 100);
			String mDes = StringUtil.EMPTY;
			// A map with no provinces gets the explanatory text and empty share content instead of
			// formatted counts.
			if (foodMap.getProvince_count() == 0) {
				mDes = MAP_DES_EMPTY;
				shareContent = StringUtil.EMPTY;
			} else {
				String name = Util.getAccount(this).getUserName();
				mDes = String.format(MAP_DES, name,
						foodMap.getProvince_count(), foodMap.getFood_count(),
						percent + "%");
				shareContent = String.format(SHARE_CONTENT,
						foodMap.getProvince_count(), foodMap.getFood_count(),
						percent + "%");
			}
			mapDes.setText(mDes);
			progressBar.setProgressWithAnimine(percent);
			shareMap.setVisibility(View.VISIBLE);
			imageView.setDoubleTapListener(this);

			// Once a level image can be shown, the fit-to-screen mode used for the placeholder is
			// turned off.
			if (setImageBitmap(currentLevel)) {
				imageView.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
			}
		}
	}

	private void loading() {
		scaleAdd.setEnabled(false);
		scaleMinus.setEnabled(false);
		// Disabling the buttons and removing the double tap listener while loading stops the level
		// from changing before the download finishes.
		imageView.setDoubleTapListener(null);
		loadingBar.setVisibility(View.VISIBLE);

	}

	private void loaded() {
		scaleAdd.setEnabled(true);
		scaleMinus.setEnabled(true);
		imageView.setDoubleTapListener(this);
		loadingBar.setVisibility(View.GONE);
	}

	private boolean setImageBitmap(final int level) {
		boolean isDone = false;
		if(Util.isNetworkAvailable(this) &&
				foodMap != null
						&& foodMap.getMaps() != null
						&& foodMap.getMaps().size() > level) {

			// An uncached level is downloaded with memory and disk caching and RGB_565, which uses
			// two bytes per pixel instead of four.
			if (bitmaps.get(level) == null) {
				loading();
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().loadImage(foodMap.getMaps().get(level), options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// A null bitmap shows nothing new, but the controls come back as
								// they do after a failed load.
								if (loadedImage != null) {
									bitmaps.put(level, loadedImage);
									matrixs.put(level, new Matrix());
									imageView.setImageBitmap(bitmaps.get(level),
											matrixs.get(level).isIdentity() ? null : matrixs.get(level),
											-1, -1);
								}
								loaded();
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								loaded();
							}
						});
			} else {
				imageView.setImageBitmap(bitmaps.get(level), matrixs
						.get(level).isIdentity() ? null : matrixs.get(level), -1, -1);
				loaded();
			}
			// True once the level's display is started or queued, even though a download may still
			// be under way.
			isDone = true;
		}
		return isDone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scale_minus:
			// Minus stops at level 0 and plus at 5; neither wraps, unlike double tap.
			if (currentLevel > 0) {
				currentLevel--;
				setImageBitmap(currentLevel);
			}
			break;
		case R.id.scale_add:
			if (currentLevel < MAX_LEVEL) {
				currentLevel++;
				setImageBitmap(currentLevel);
			}
			break;
		case R.id.share_food_map:
			// Sharing returns to level 0 first.
			currentLevel = 0;
			setImageBitmap(currentLevel);
			// The dialog is built once, so its text and map image come from the first share; later
			// shares reuse them.
			if (shareDlg == null) {
				shareDlg = new MapShareDialogFragment();
				shareDlg.setShareContent(shareContent);
				shareDlg.setShareMap(BitmapUtil.getUriFromView(this, outerView));
			}
			shareDlg.show(getSupportFragmentManager(), "share dialog");

			break;
		default:
			break;
		}

	}

}
