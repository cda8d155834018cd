/*
 * Lets the user rate and describe a dish they ate, optionally name a restaurant and attach photos.
 * Sending chains the requests: it creates a restaurant if one was named, then adds the experience
 * with that restaurant id, then uploads every photo in parallel and attaches their ids once all
 * have returned, and finally marks the experience done. Along the way a local Experience is filled
 * in step by step. It goes back to the caller under the "experience" extra, which
 * DishDetailActivity reads in its onActivityResult.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.api.ExperienceAPI;
import com.beldeno.sdk.android.api.ImageAPI;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.sdk.android.model.UserLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.ImageAdder;
import com.beldeno.widgets.UploadRestaurantView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The api field is assigned only in addExperience, so the later steps that use it depend on that
 * call having run first.
 */
public class DishDetailCommentActivity extends BaseActivity {

    private static final String EMPTY_COMMENT = "评论不能为空";
    private static final String NO_RATING = "未打分";
    private static final String COMMENTING = "正在提交评论，请稍后...";
    /**
     * The highlight below is found by searching this text for its trailing label, so the label
     * must appear in it exactly.
     */
    private static final String ADD_RESTAURANT = "想推荐大家去这家很棒(keng)的餐厅？\r\n您可以 添加餐馆信息";

    /**
     * A missing extra leaves -1, which is sent as the dish id as it stands.
     */
    private int dishId;

    private ActionBar actionBar;

    private RatingBar ratingBar;
    private TextView ratingLabel;
    private EditText editer;
    private UploadRestaurantView restaurantInfo;
    private ViewGroup parent;
    private ImageAdder imageAdder;
    private TextView restaurantAdder;
    private ViewSwitcher switcher;

    private ExperienceAPI api;

    /**
     * Built locally and completed as each request succeeds; it is returned to the caller rather
     * than reloaded from the server.
     */
    private Experience experience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dish_detail_comment);

        initActionBar();

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingLabel = (TextView) findViewById(R.id.rating_label);
        editer = (EditText) findViewById(R.id.comment_editer);
        restaurantInfo = (UploadRestaurantView) findViewById(R.id.restaurant_info);
        parent = (ViewGroup) findViewById(R.id.container);
        imageAdder = (ImageAdder) findViewById(R.id.image_adder);
        imageAdder.setPhotoSelectorParent(parent);

        ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, ratingLabel));
        // Starting at 5 means the zero-rating check in comment fires only if the user lowers it to
        // none.
        ratingBar.setRating(5);

        switcher = (ViewSwitcher) findViewById(R.id.viewswitcher);

        restaurantAdder = (TextView) findViewById(R.id.add_restaurant_label);

        SpannableString text = new SpannableString(ADD_RESTAURANT);
        int start = ADD_RESTAURANT.indexOf("添加餐馆信息");
        // The span covers only the trailing label: start is its index in the text and end is start
        // plus its length.
        int end = start + "添加餐馆信息".length();
        text.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.discover_meterial_header_title_color)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        restaurantAdder.setText(text);
        restaurantAdder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches from the prompt to the restaurant form; it is never switched back here.
                switcher.showNext();
            }
        });

        dishId = getIntent().getIntExtra("dishId", -1);

        initExperience();

        BDLocation l = LocationService.getCurrentLocation();
        // Without a known location the address field is left empty.
        if (l != null) {
            restaurantInfo.setRestaurantAddress(l.getAddrStr());
        }

    }

    private void initExperience() {
        experience = new Experience();
        experience.setSource("吃过");
        // An empty mutable list is needed because addPic appends each uploaded image to it.
        experience.setImages(new ArrayList<Image>());

        UserLite user = new UserLite();
        AccountModel account = Util.getAccount(this);
        // The added user is copied from the stored account, so the returned Experience shows its
        // author without another request.
        user.setAvatar_url(account.getAvatarUrl());
        user.setId(account.getUserId());
        user.setName(account.getUserName());
        user.setNickname(account.getNickName());

        experience.setAdded_user(user);
    }

    private void initActionBar() {
        actionBar = super.getInitActionBar();
        actionBar.setIcon(R.drawable.ic_actionbar_back);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView customView = (TextView) actionBar.getCustomView();
        customView.setText(getString(R.string.ate_food));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.send_comment);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                comment();
                // Returning true marks the click as handled.
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = false;

        switch (item.getItemId()) {

        case android.R.id.home:
            finish();
            b = true;
            break;
        default:
            b = super.onOptionsItemSelected(item);
            break;
        }

        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both widgets, which share this activity's result channel for
        // picking places and photos.
        restaurantInfo.onActivityResult(requestCode, resultCode, data);
        imageAdder.onActivityResult(requestCode, resultCode, data);

    }

    private void comment() {

        // The rating is checked first, then the text; only when both pass is anything sent.
        if (ratingBar.getRating() == 0) {
            Util.showToast(this, NO_RATING);
        } else if (StringUtil.isEmpty(editer.getText().toString())) {
            Util.showToast(this, EMPTY_COMMENT);
        } else {

            // The dialog is shown before the first request starts and is closed in finishUpload,
            // or by addExperience when there is no network.
            ProgressDlg.show(this, COMMENTING);

            // With no restaurant name the experience is sent with restaurant id 0. Otherwise the
            // restaurant is created first and its new id is passed on.
            if (StringUtil.isEmpty(restaurantInfo.getRestaurantName())) {
                addExperience(0);
            } else {
                addRestaurant();
            }
        }

    }

    private void addRestaurant() {

        RestaurantAPI rApi = new RestaurantAPI(Util.getAccount(this));

        HttpCallback callback = new DefaultHttpCallback(this, false) {

            @Override
            public void onSucceed(ModelResult result) {

                Id id = (Id) result.getObj();
                if (id != null) {
                    addExperience(id.getId());

                    // Only the name and address are copied into the local restaurant, because the
                    // server returned just an id.
                    RestaurantLite r = new RestaurantLite();
                    r.setName(restaurantInfo.getRestaurantName());
                    r.setAddress(restaurantInfo.getRestaurantAddress());
                    experience.setRestaurant(r);
                }

            }

        };

        BDLocation l = LocationService.getCurrentLocation();
        // City and coordinates come from the current location, and the other string fields are
        // sent empty. Without a known location the city is empty too and the coordinates are 0,
        // which the app reads as no position.
        rApi.addRestaurant(this, callback, restaurantInfo.getRestaurantName(), "", "", restaurantInfo.getRestaurantAddress(), l == null ? "" : l.getCity(), "",
                l == null ? 0 : l.getLatitude(), l == null ? 0 : l.getLongitude());
    }

    private void addExperience(int restaurantId) {

        // With no network nothing is sent and the dialog is closed.
        if (Util.isNetworkAvailable(this)) {
            // This assignment is what finishUpload and addExperienceImages later use.
            api = new ExperienceAPI(Util.getAccount(this));

            HttpCallback callback = new DefaultHttpCallback(this, false) {

                @Override
                public void onSucceed(ModelResult result) {

                    Id id = (Id) result.getObj();

                    if (id != null) {

                        // The local Experience takes the server id and the form values only after
                        // the server accepts it.
                        experience.setId(id.getId());
                        experience.setComment(editer.getText().toString());
                        experience.setRate(ratingBar.getRating());

                        // With no photos the chain skips straight to finishing.
                        if (imageAdder.getUris().isEmpty()) {
                            finishUpload(id.getId());
                        } else {
                            addPic(id.getId());
                        }
                    }

                }

            };

            api.addExperience(this, callback, dishId, restaurantId, editer.getText().toString(), restaurantInfo.getPrice(),
                    ratingBar.getRating());
        } else {
            ProgressDlg.close();
        }
    }

    private void addPic(final int experienceId) {

        final ImageAPI api = new ImageAPI(Util.getAccount(this));

        // Shared by all the upload callbacks and filled in the order the responses arrive.
        final List<Integer> imageIds = new ArrayList<Integer>();

        HttpCallback addImageCallback = new DefaultHttpCallback(this, false) {

            // Every answer counts, so an upload that fails or returns no image still lets the
            // others be attached.
            private int answered;

            @Override
            public void onSucceed(ModelResult result) {

                // Guards the shared list and the count check across the upload callbacks.
                synchronized (this) {

                    Image addedImage = (Image) result.getObj();
                    if (addedImage != null) {
                        imageIds.add(addedImage.getId());
                        experience.getImages().add(addedImage);
                    }

                    // attach the images once every upload has come back
                    if (++answered == imageAdder.getUris().size()) {
                        // With three URIs, the first two answers only collect ids; the third
                        // makes the count 3 and triggers the attach request.
                        addExperienceImages(experienceId, imageIds);
                    }

                }

            }

            @Override
            public void onFail(ModelResult result) {
                super.onFail(result);
                // A failed answer carries no image.
                onSucceed(result);
            }
        };

        for (Uri uri : imageAdder.getUris()) {

            // Each URI is decoded and uploaded as a separate JPEG request; all are started before
            // any response comes back.
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, uri);

            ImageWrapper wrapper = new ImageWrapper(this, bitmap, "jpeg", ImageWrapper.ImageType.PHOTO);
            api.addPhoto(this, addImageCallback, "jpeg", wrapper);
        }

    }

    /**
     * Links the uploaded image ids to the experience, then finishes once the server confirms.
     */
    private void addExperienceImages(final int experienceId, List<Integer> imageIds) {

        HttpCallback callback = new DefaultHttpCallback(this) {

            @Override
            public void onSucceed(ModelResult result) {
                finishUpload(experienceId);
            }

        };

        api.addExperienceImages(this, callback, experienceId, imageIds);

    }

    private void finishUpload(final int experienceId) {

        // The done call does not wait for a response before the screen closes.
        api.addExperienceDone(this, experienceId);

        ProgressDlg.close();

        Intent intent = new Intent();
        // The added date is the local time of finishing, not a server value.
        experience.setAdded_date(new Date());
        intent.putExtra("experience", experience);
        // RESULT_OK with the "experience" extra is what lets the caller append it to its comments
        // tab.
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

}
