/*
 * Bottom action bar for a dish detail screen with like, want, ate and share buttons. setFood
 * paints the icons from the dish's flags. Clicks first check login, then either call FoodAPI,
 * whose success callbacks update the Food object, the icon and a toast, or open the comment
 * screen, the want dialog or the share dialog. setFoodApi must be called before any like, unlike
 * or unwant click, because those use api directly.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.dish.DishDetailCommentActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.WantDialogFragment;
import com.beldeno.dialogs.share.DishShareDialogFragment;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.UserLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;

import java.util.ArrayList;
import java.util.Date;

public class DishDetailBottomMenu extends LinearLayout implements View.OnClickListener, WantDialogFragment.WantListener {

	private static final String LIKED = "已喜欢";

	private static final String UNLIKED = "已取消喜欢";
	private static final String UNWANT = "不想吃这道菜了";

	private View like;
	private View want;
	private View ate;
	private View share;

	private ImageView likeIcon;
	private ImageView wantIcon;
	private ImageView ateIcon;

	private TextView likeText;
	private TextView wantText;
	private TextView ateText;

	private Food food;
	private FoodAPI api;

	private DishShareDialogFragment shareDlg;
	private WantDialogFragment wantDlg;

	private DishDetailActivity activity;

	public DishDetailBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws if the view is inflated in any other activity. The activity is kept for
		// startActivityForResult and for adding experiences.
		activity = (DishDetailActivity) context;
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		View v = LayoutInflater.from(context).inflate(R.layout.layout_dish_detail_bottom_munu, this, true);
		like = v.findViewById(R.id.like);
		want = v.findViewById(R.id.want);
		ate = v.findViewById(R.id.ate);
		share = v.findViewById(R.id.share);

		// All four buttons share this listener, and onClick dispatches on the view id.
		like.setOnClickListener(this);
		want.setOnClickListener(this);
		ate.setOnClickListener(this);
		share.setOnClickListener(this);

		likeIcon = (ImageView) v.findViewById(R.id.like_icon);
		wantIcon = (ImageView) v.findViewById(R.id.want_icon);
		ateIcon = (ImageView) v.findViewById(R.id.ate_icon);

		likeText = (TextView) v.findViewById(R.id.like_text);
		wantText = (TextView) v.findViewById(R.id.want_text);
		ateText = (TextView) v.findViewById(R.id.ate_text);
	}

	/**
	 * A null food leaves the icons unchanged and makes every click a no-op. The ate icon is only
	 * ever set to red, so an uncommented dish keeps whatever ate icon it already showed.
	 */
	public void setFood(Food food) {
		this.food = food;
		if (food != null) {
			if (food.isLiked()) {
				like();
			} else {
				unlike();
			}

			if (food.isStared()) {
				want();
			} else {
				unwant();
			}
			if (food.isCommented()) {
				ate();
			}
		}
	}

	public void setFoodApi(FoodAPI api) {
		this.api = api;
	}

	public void ate() {
		ateIcon.setImageResource(R.drawable.ic_detail_eaten_red);
	}

	public void like() {
		likeIcon.setImageResource(R.drawable.ic_detail_like_red);
	}

	public void unlike() {
		likeIcon.setImageResource(R.drawable.ic_detail_like_grey);
	}

	public void want() {
		wantIcon.setImageResource(R.drawable.ic_detail_want_red);
	}

	public void unwant() {
		wantIcon.setImageResource(R.drawable.ic_detail_want_grey);
	}

	@Override
	public void onClick(View v) {
		// When no dish has been set yet, clicks are ignored.
		if (food != null) {
			switch (v.getId()) {
			case R.id.like:
				if (Util.isLogin(getContext())) {
					if (food.isLiked()) {
						unlikeDish();
					} else {
						likeDish();
					}
				} else {
					// A user who is not logged in is sent to the login screen, and no API call is
					// made.
					getContext().startActivity(new Intent(getContext(), AccountLoginActivity.class));
				}
				break;
			case R.id.want:
				if (Util.isLogin(getContext())) {
					if (food.isStared()) {
						unwantDish();
					} else {
						wantDish();
					}
				} else {
					getContext().startActivity(new Intent(getContext(), AccountLoginActivity.class));
				}
				break;
			case R.id.ate:
				if (Util.isLogin(getContext())) {
					Intent intent = new Intent(activity, DishDetailCommentActivity.class);
					intent.putExtra("dishId", food.getId());
					// The request code is what the activity's result handling must match.
					activity.startActivityForResult(intent, RequestCode.REQUEST_FOR_COMMENT);
				} else {
					getContext().startActivity(new Intent(getContext(), AccountLoginActivity.class));
				}
				break;

			case R.id.share:
				// The share dialog is created once and then reused on later clicks.
				if (shareDlg == null) {
					shareDlg = new DishShareDialogFragment();
				}

				// 设置分享提示标题
				if (!shareDlg.isVisible()) {
					// The title is set only while the dialog is not showing.
					shareDlg.setShareTitle(food.getName());
				}

				// 设置分享内容
				shareDlg.setShareContent(food.getCulture().getStory().trim());

				// 设置被分享食物ID
				shareDlg.setFoodId(food.getId());

				// 设置被分享的图片地址
				if (food.getImages() != null && !food.getImages().isEmpty()) {
					// URLs are replaced only when the dish has images. Otherwise any URLs added
					// earlier stay in the dialog.
					shareDlg.clearImageUrls();
					for (Image image : food.getImages()) {
						shareDlg.addShareImageUrl(image.getUrl());
					}
				}

				// 显示
				if (!shareDlg.isAdded()) {
					FragmentActivity fa = (FragmentActivity) getContext();
					shareDlg.show(fa.getSupportFragmentManager(), "share dialog");
				}
				break;
			}
		}
	}

	/** 喜欢此菜 */
	private void likeDish() {
		// Nothing changes until the server call succeeds. The callback then flips the flag so the
		// next click takes the unlike branch, and bumps the count, for example from 5 to 6.
		HttpCallback likeCallback = new DefaultHttpCallback(getContext()) {
			@Override
			public void onSucceed(ModelResult result) {
				food.setLiked(true);
				food.setLiked_count(food.getLiked_count() + 1);
				like();
				Util.showToast(DishDetailBottomMenu.this.getContext(), LIKED);
			}
		};
		api.likeFood(getContext(), likeCallback, food.getId());
	}

	/** 取消喜欢此菜 */
	private void unlikeDish() {
		HttpCallback unlikeCallback = new DefaultHttpCallback(getContext()) {
			@Override
			public void onSucceed(ModelResult result) {
				food.setLiked(false);
				// This mirrors likeDish: on success the count drops, for example from 6 to 5, and
				// the flag is cleared.
				food.setLiked_count(food.getLiked_count() - 1);
				unlike();
				Util.showToast(DishDetailBottomMenu.this.getContext(), UNLIKED);
			}
		};
		api.unlikeFood(getContext(), unlikeCallback, food.getId());
	}

	/** 想吃 */
	private void wantDish() {
		// The dialog is built lazily and registers this view as its WantListener, so wantTheFood
		// and addExperience are its callbacks. Nothing here sets the food's starred flag.
		if (wantDlg == null) {
			wantDlg = new WantDialogFragment();
			wantDlg.setFood(food);
			wantDlg.setFoodApi(api);
			wantDlg.setWantListener(this);
		}
		if (!wantDlg.isAdded()) {
			FragmentActivity fa = (FragmentActivity) getContext();
			wantDlg.show(fa.getSupportFragmentManager(), "wantdlg");
		}
	}

	/** 不想吃 */
	private void unwantDish() {
		HttpCallback callback = new DefaultHttpCallback(getContext()) {
			@Override
			public void onSucceed(ModelResult result) {
				// The flag changes only after the unstar call succeeds, so the next click on want
				// opens the dialog again.
				food.setStared(false);
				unwant();
				Util.showToast(DishDetailBottomMenu.this.getContext(), UNWANT);
			}
		};
		api.unstarFood(getContext(), callback, food.getId());
	}

	/**
	 * Builds a local experience entry from the signed-in account, with the current date, the given
	 * comment and an empty image list. It hands that entry to the activity and then moves its
	 * pager to index 2.
	 */
	@Override
	public void addExperience(String comment) {
		Experience experience = new Experience();
		experience.setSource("想吃");
		experience.setImages(new ArrayList<Image>());
		UserLite user = new UserLite();
		// The account is read without a null check. This path is reached only from the want click,
		// and that click requires login.
		AccountModel account = Util.getAccount(getContext());
		user.setAvatar_url(account.getAvatarUrl());
		user.setId(account.getUserId());
		user.setName(account.getUserName());
		user.setNickname(account.getNickName());
		experience.setAdded_user(user);
		experience.setComment(comment);
		experience.setAdded_date(new Date());
		activity.addExperience(experience);

		activity.scrollPager(2);
	}

	@Override
	public void wantTheFood() {
		// Only the icon is repainted here, and the food object is left unchanged.
		want();
	}
}
