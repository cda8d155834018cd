/*
 * Shows the user's food map. On create it lays out the screen with a default image, then asks the
 * server to build the map, and while the reply's status is 0 it queries again with the returned
 * hash every two seconds. Once a FoodMap arrives, initFoodMap fills in the text, the progress ring
 * and the share button, then shows the image for currentLevel. Each level is an index into the
 * map's URL list, and the bitmap and matrix for each level are kept in sparse arrays so a revisit
 * skips the download. The plus and minus buttons and double-tap change the level, and loading()
 * and loaded() turn those inputs off and on around each download.
 */
package com.beldeno.activities.home;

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
import com.beldeno.activities.SingleTaskActivity;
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

public class FoodMapActivity extends SingleTaskActivity implements ImageViewTouch.OnImageViewTouchDoubleTapListener,
		View.OnClickListener {

	private static final String QUERY_MAP_FAILED = "美食地图请求失败";
	private static final String MAP_DES_EMPTY = "现在您还没有将任何菜标记为「我吃过」噢，在菜品详情页面点击「我吃过」即可。快去行动吧~ ";
	private static final String MAP_DES = "我是%s，我吃过全国%s个省份的美食，%s道菜，超过了全国%s的吃货";
	private static final String SHARE_CONTENT = "我吃过全国%s个省份的美食，%s道菜，超过了全国%s的吃货";

	private FoodMapAPI api;
	private String shareContent;
	private FoodMap foodMap;
	/**
	 * Downloaded map images keyed by level; a level with no entry has not finished loading yet.
	 */
	private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
	/**
	 * Matrix per level, stored next to its bitmap; a new Matrix is the identity, so it is passed
	 * on as null.
	 */
	private SparseArray<Matrix> matrixs = new SparseArray<Matrix>();
	/**
	 * Index into foodMap.getMaps(); 0 is the first URL and the level shown for sharing.
	 */
	private int currentLevel = 0;

	private FoodMapScrollView outerView;
	private RoundProgressBar progressBar;
	private TextView mapDes;
	private ActionBar actionBar;
	private Button shareMap;
	private ImageButton scaleAdd;
	private ImageButton scaleMinus;
	private ProgressBar loadingBar;
	private ImageViewTouch imageView;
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
		// Both zoom buttons stay off until a map image has loaded and loaded() enables them.
		scaleAdd.setEnabled(false);
		scaleMinus = (ImageButton) findViewById(R.id.scale_minus);
		scaleMinus.setOnClickListener(this);
		scaleMinus.setEnabled(false);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		imageView = (ImageViewTouch) findViewById(R.id.imageView);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		imageView.setImageBitmap(BitmapUtil.getBitmapFromResource(this, R.drawable.food_map_default));
		// Pinch and double-tap zoom on the view are off; zoom is done by swapping to another
		// level's image.
		imageView.setScaleEnabled(false);
		imageView.setDoubleTapEnabled(false);
		// The top area is square-ish at 86% of the screen width; for example a 1080 px wide screen
		// gives 1080 * 0.86 = 928.8, cast to 928 px high.
		findViewById(R.id.top_container).setLayoutParams(
				new LinearLayout.LayoutParams(GlobalUtils.screenWidth, (int) (GlobalUtils.screenWidth * 0.86)));
		outerView.setInnerView(imageView);
		enqueueFoodMap();
	}

	/**
	 * Levels run from 0 to 5, six in all, though a level is only shown when the map's URL list is
	 * long enough to hold it.
	 */
	private static final int MAX_LEVEL = 5;

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_menu);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) actionBar.getCustomView()).setText(R.string.my_food_map);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onDoubleTap() {
		// Double-tap cycles through the levels: from 5 it wraps back to 0.
		if (currentLevel < MAX_LEVEL) {
			currentLevel = currentLevel + 1;
		} else {
			currentLevel = 0;
		}
		setImageBitmap(currentLevel);
	}

	private void enqueueFoodMap() {
		// Without a network nothing is requested and the default image stays.
		if (Util.isNetworkAvailable(this)) {
			api = new FoodMapAPI(Util.getAccount(this));
			HttpCallback callback = new DefaultHttpCallback(this) {

				// Counts the polls made by this one callback, since the same instance is handed to
				// each follow-up query.
				private int queryCount = 0;

				@Override
				public void onSucceed(ModelResult result) {
					FoodMapResult foodMapResult = (FoodMapResult) result.getObj();
					if (foodMapResult != null) {
						// A nonzero status carries the finished map; status 0 means the server is
						// still building it.
						if (foodMapResult.getStatus() != 0) {
							FoodMapActivity.this.foodMap = foodMapResult.getFoodmap();
							initFoodMap();
						} else {
							// map not ready yet: poll again with the returned hash
							if (queryCount <= 5) {
								queryFoodMap(this, foodMapResult.getHash());
								queryCount++;
							} else {
								Util.showToast(FoodMapActivity.this, QUERY_MAP_FAILED);
							}
						}
					}
				}
			};
			api.enqueue(this, callback, GlobalUtils.screenWidth);
		}
	}

	private void queryFoodMap(final HttpCallback callback, final String hash) {
		// A Handler made with no arguments posts to the looper of the thread that calls this
		// method; the query runs 2000 ms later.
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				api.query(FoodMapActivity.this, callback, hash);
			}
		};
		handler.postDelayed(r, 2000);
	}

	private void initFoodMap() {
		if (foodMap == null) {
			return;
		}
		// The exceed fraction becomes a whole percent by truncation, for example 0.734 * 100 =
		// 73.4 becomes 73, shown as "73%".
		int percent = (int) (foodMap.getExceed_percent() * 100);
		String des = StringUtil.EMPTY;
		// With no provinces the empty-state text is shown and the share text is empty.
		if (foodMap.getProvince_count() == 0) {
			des = MAP_DES_EMPTY;
			shareContent = StringUtil.EMPTY;
		} else {
			String nick = Util.getAccount(this).getUserName();
			des = String.format(MAP_DES, nick, foodMap.getProvince_count(), foodMap.getFood_count(), percent + "%");
			shareContent = String.format(SHARE_CONTENT, foodMap.getProvince_count(), foodMap.getFood_count(), percent
					+ "%");
		}
		mapDes.setText(des);
		progressBar.setProgressWithAnimine(percent);
		shareMap.setVisibility(View.VISIBLE);
		// Double-tap only starts working once a map is present.
		imageView.setDoubleTapListener(this);
		// The display type changes to NONE only if a map image was actually set; otherwise the
		// default image keeps FIT_TO_SCREEN.
		if (setImageBitmap(currentLevel)) {
			imageView.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
		}
	}

	/**
	 * While a download runs, the zoom buttons and double-tap are disabled so no second level
	 * change starts until loaded() runs.
	 */
	private void loading() {
		scaleAdd.setEnabled(false);
		scaleMinus.setEnabled(false);
		imageView.setDoubleTapListener(null);
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void loaded() {
		scaleAdd.setEnabled(true);
		scaleMinus.setEnabled(true);
		imageView.setDoubleTapListener(this);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the map image for the given zoom level.
	 * 
	 * @return whether a map exists for this level
	 */
	private boolean setImageBitmap(final int level) {
		boolean shouldResetScale = false;
		// The level must be a valid index into the map's URL list; otherwise nothing changes and
		// false is returned.
		if (Util.isNetworkAvailable(this) && foodMap != null && foodMap.getMaps() != null
				&& foodMap.getMaps().size() > level) {
			if (bitmaps.get(level) == null) {
				loading();
				// Images are cached in memory and on disk and decoded as RGB_565, two bytes per
				// pixel with no alpha.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().loadImage(foodMap.getMaps().get(level), options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A failed load ends in onLoadingFailed instead.
						if (loadedImage != null) {
							bitmaps.put(level, loadedImage);
							matrixs.put(level, new Matrix());
							imageView.setImageBitmap(bitmaps.get(level), matrixs.get(level).isIdentity() ? null
									: matrixs.get(level), -1, -1);
							loaded();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The shown image stays, and the controls come back so the user can go on.
						loaded();
					}
				});
			} else {
				imageView.setImageBitmap(bitmaps.get(level), matrixs.get(level).isIdentity() ? null : matrixs
						.get(level), -1, -1);
				loaded();
			}
			// True as soon as the level is in range, even when the download is still running.
			shouldResetScale = true;
		}
		return shouldResetScale;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scale_minus:
			// Unlike double-tap, the buttons stop at 0 and at MAX_LEVEL instead of wrapping
			// around.
			if (currentLevel > 0) {
				currentLevel = currentLevel - 1;
				setImageBitmap(currentLevel);
			}
			break;
		case R.id.scale_add:
			if (currentLevel < MAX_LEVEL) {
				currentLevel = currentLevel + 1;
				setImageBitmap(currentLevel);
			}
			break;
		case R.id.share_food_map:
			// Sharing first goes back to level 0 so that image is the one on screen.
			currentLevel = 0;
			setImageBitmap(currentLevel);
			// The dialog is built only once, so the share text and the view capture taken on the
			// first share are reused on later shares.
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
