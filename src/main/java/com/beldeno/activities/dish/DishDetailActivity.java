/*
 * Shows one dish: a title bar with its name and rate, an image flipper, and four tabbed fragments
 * for culture, recipes, comments and places. On start it reads the dish from the local SQLite
 * cache and fills the views at once. It then asks the server for the dish, passing the cached date
 * when one exists, and stores whatever comes back. Comments and places are fetched by separate
 * requests, and each callback pushes its list into its own tab through the pager adapter. The
 * possibly updated Food is always handed back to the caller as the activity result when it
 * finishes.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.dish.fragments.DishDetailCommentsFragment;
import com.beldeno.activities.dish.fragments.DishDetailCultureFragment;
import com.beldeno.activities.dish.fragments.DishDetailFragment;
import com.beldeno.activities.dish.fragments.DishDetailRecipeFragment;
import com.beldeno.activities.dish.fragments.DishDetailRestaurantsFragment;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.ScrollInterceptor;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.database.FoodSQLiteService;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.DishDetailBottomMenu;
import com.beldeno.widgets.FlipperView;
import com.beldeno.widgets.PagerSlidingTabStrip;
import com.beldeno.widgets.VerticalScrollView;

import java.util.List;

/**
 * The fragment fields are read by both the interceptor and the adapter, so they must stay the same
 * instances for the whole life of the activity.
 */
public class DishDetailActivity extends BaseActivity {

    /**
     * Shown in a progress dialog only when nothing is cached and the screen would otherwise be
     * empty.
     */
    private static final String QUERY_DISHING = "页面拉取中，请稍后亲~";

    private ActionBar actionBar;

    private VerticalScrollView scrollView;

    private FlipperView flipper;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private DishDetailPagerAdapter pagerAdapter;

    private DishDetailBottomMenu menu;

    private FoodAPI api;

    private ScrollInterceptor interceptor;

    /**
     * Stays null until the cache or the server yields a dish, so every reader checks for null
     * first.
     */
    private Food food;

    private TextView actionView;

    private FoodSQLiteService service;

    /**
     * Each list is replaced wholesale by its callback and then pushed into its tab.
     */
    private List<Experience> experiences;
    private List<Place> places;

    /**
     * One callback serves both the cached and the uncached request, so a newer server copy redraws
     * the views and overwrites the cache.
     */
    private HttpCallback callback = new DefaultHttpCallback(this) {

        @Override
        public void onSucceed(ModelResult result) {

            Food f = (Food) result.getObj();
            if (f != null) {

                food = f;
                fillFoodView(food);

                menu.setFood(food);

                String cacheDate = result.getHeader("Cached-Date");
                // A missing or empty header stores 0 as the cache date, and any other value must
                // parse as a long.
                long l = StringUtil.isEmpty(cacheDate) ? 0 : Long.parseLong(cacheDate);

                // The login flag is part of the cache key here and in getFood, so logged-in and
                // anonymous copies are kept apart.
                service.addOrUpdateFood(food, Util.isLogin(DishDetailActivity.this), l);

            }

        }
    };

    /**
     * getItem returns these exact objects, or the restored ones that onCreate puts in their place,
     * so update calls made through the adapter reach the fragments on screen.
     */
    private DishDetailCultureFragment culture = new DishDetailCultureFragment();
    private DishDetailRecipeFragment recipes = new DishDetailRecipeFragment();
    private DishDetailRestaurantsFragment restaurant = new DishDetailRestaurantsFragment();
    private DishDetailCommentsFragment comments = new DishDetailCommentsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager brings back the pages it had, and the adapter
        // reuses them by their tags without calling getItem, so the fields take them over.
        culture = restored(0, culture);
        recipes = restored(1, recipes);
        comments = restored(2, comments);
        restaurant = restored(3, restaurant);
        setContentView(R.layout.dish_detail);

        service = new FoodSQLiteService(this);

        initActionBar();

        scrollView = (VerticalScrollView) findViewById(R.id.suspend_scroll_view);
        flipper = (FlipperView) findViewById(R.id.flipper);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // Tells the outer scroll view when to pass a vertical drag to the pager's current fragment
        // instead of scrolling itself.
        interceptor = new ScrollInterceptor() {

            @Override
            public boolean pagerHasScrolledToTop(MotionEvent ev) {
                // The flipper has scrolled fully off when scrollY reaches its height, e.g. height
                // 600 and scrollY 600 gives 0 <= 0, which is true.
                return (flipper.getHeight() - scrollView.getScrollY() <= 0);
            }

            @Override
            public boolean childrenHasScrolledToTop(MotionEvent ev) {
                // This cast requires every page returned by getItem to extend DishDetailFragment.
                DishDetailFragment f = (DishDetailFragment) pagerAdapter.getItem(pager.getCurrentItem());
                return f.isScrollTop();
            }
        };

        // The interceptor reads pager and pagerAdapter only when a touch arrives, so assigning
        // them below is still in time.
        scrollView.setInterceptor(interceptor);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new DishDetailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);

        menu = (DishDetailBottomMenu) findViewById(R.id.bottom_menu);

        // The work is posted instead of run inline so the views are laid out first, because
        // getBottom and getHeight are 0 before layout.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                getFoodData();

                // The tab content fills the scroll view minus the strip, e.g. bottom 1200 and
                // strip height 100 give a pager height of 1100.
                tabs.setPagerHeight(scrollView.getBottom() - tabs.getHeight());

            }
        }, 10);

    }

    /**
     * The page the fragment manager restored at this position (under the adapter's tag for it),
     * or the given one when there is none.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(int position, T fragment) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return f == null ? fragment : (T) f;
    }

    private void initActionBar() {
        actionBar = super.getInitActionBar();
        actionBar.setIcon(R.drawable.ic_actionbar_back);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item = super.createActionView(menu, R.layout.actionbar_title_text);
        actionView = (TextView) MenuItemCompat.getActionView(item);
        // The menu may be built after the data has loaded; otherwise fillFoodView sets the rate
        // once actionView exists.
        if (food != null) {
            actionView.setText(food.getRate());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = false;

        switch (item.getItemId()) {

        case android.R.id.home:
            // Going through finish means the Food result is still returned.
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
    public void finish() {

        // The result is always RESULT_OK, even when food is still null, so the caller must
        // null-check the "food" extra.
        Intent data = new Intent();
        data.putExtra("food", food);
        setResult(Activity.RESULT_OK, data);

        super.finish();
    }

    class DishDetailPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match getItem: 0 culture, 1 recipes, 2 comments, 3 restaurants.
         */
        private final String[] TITLES = {
                getString(R.string.tab_culture),
                getString(R.string.tab_meterial),
                getString(R.string.tab_comments),
                getString(R.string.tab_where_eat)
        };

        public DishDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? culture :
                    position == 1 ? recipes : position == 2 ? comments : restaurant;
        }

        /**
         * Only the culture and recipe tabs come from the Food itself, because comments and places
         * arrive by their own requests.
         */
        public void update() {

            if (food != null) {

                culture.setRegionStr(food.getSource());
                // When there is no culture object the story is an empty string, not null.
                String s = food.getCulture() == null ? "" : food.getCulture().getStory();
                culture.setStoryStr(s);
                recipes.setAdapterItems(food.getRecipes());

            }
        }

        /**
         * Replaces the whole comment list, while the overload below appends a single item.
         */
        public void updateExperices() {
            comments.setAdapterItems(experiences);
        }

        public void updateExperices(Experience e) {
            comments.addAdapterItems(e);
        }

        /**
         * Replaces the whole place list, while the overload below appends a single place.
         */
        public void updatePlaces() {
            restaurant.setAdapterItems(places);
        }

        public void updatePlaces(Place p) {
            restaurant.addAdapterItems(p);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

    }

    /**
     * Reads the cache first so the screen fills without waiting; the network request then runs
     * either way and refreshes the views through the shared callback.
     */
    private void getFoodData() {

        api = new FoodAPI(Util.getAccount(this));
        menu.setFoodApi(api);

        // A missing extra gives id 0, which is still sent to the cache and the server.
        int foodId = getIntent().getIntExtra("foodId", 0);

        // The lookup uses the same login flag as the write in the callback.
        FoodSQLiteService.FoodWithCacheDate cached = service.getFood(foodId, Util.isLogin(this));
        if (cached != null) {

            food = cached.getFood();

            fillFoodView(cached.getFood());

            menu.setFood(food);

            // The cached date goes with the request, and no progress dialog is shown because
            // content is already visible.
            api.getFood(this, callback, foodId, cached.getCachedDate());
        } else {
            api.getFood(this, callback, foodId);
            ProgressDlg.show(DishDetailActivity.this, QUERY_DISHING);
        }

        // Comments and places are always fetched, whether or not the dish was cached.
        getFoodExperiences(foodId);
        getFoodPlaces(foodId);

    }

    private void getFoodExperiences(int foodId) {

        HttpCallback experienceCallback = new DefaultHttpCallback(this) {

            @Override
            public void onSucceed(ModelResult result) {

                experiences = result.getList();
                pagerAdapter.updateExperices();
            }
        };

        api.getFoodExperiences(this, experienceCallback, foodId);

    }

    private void getFoodPlaces(int foodId) {

        HttpCallback placeCallback = new DefaultHttpCallback(this) {

            @Override
            public void onSucceed(ModelResult result) {

                places = result.getList();
                pagerAdapter.updatePlaces();
            }
        };

        api.foodPlaces(this, placeCallback, foodId);

    }

    /**
     * This runs once for the cache and again for the server copy, so it must be repeatable.
     * Clearing the flipper first keeps images from piling up.
     */
    private void fillFoodView(Food food) {

        TextView customView = (TextView) actionBar.getCustomView();
        customView.setText(food.getName());

        if (actionView != null) {
            actionView.setText(food.getRate());
        }


        flipper.clearFlipperViews();

        if (food.getImages() != null && !food.getImages().isEmpty()) {
            for (Image image : food.getImages()) {
                flipper.addFlipperView(getAsyncImageView(image.getUrl()));
            }
        } else {
            // With no images, a single view with an empty URL still gives the flipper one page,
            // which shows the default loading drawable.
            flipper.addFlipperView(getAsyncImageView(""));
        }

        pagerAdapter.update();
    }

    /**
     * Builds a full-size, center-cropped image view for one flipper page, with a loading drawable
     * as its default.
     */
    private AsyncImageView getAsyncImageView(String imageUrl) {

        AsyncImageView iv = new AsyncImageView(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setDefaultResId(R.drawable.loading_large);
        iv.setImageUrl(imageUrl);
        return iv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed child results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            // comment written for this dish
            case RequestCode.REQUEST_FOR_COMMENT:

                // The menu is marked as eaten even when no Experience extra came back.
                menu.ate();

                Experience e = (Experience) data.getSerializableExtra("experience");
                if (e != null) {
                    addExperience(e);

                    if (food != null) {
                        // The local counters are updated so the Food returned from finish reflects
                        // the new comment without a reload.
                        food.setCommented_count(food.getCommented_count() + 1);
                        food.setCommented(true);
                    }

                    // Index 2 is the comments tab in the adapter's order.
                    scrollPager(2);

                }

                break;

            // recipe supported
            case RequestCode.REQUEST_FOR_RECIPE:

                // The default of -1 marks a missing id, so only ids of 0 or above are counted.
                int recipeId = data.getIntExtra("recipeId", -1);
                if (recipeId > -1) {
                    recipes.addSupportCount(recipeId);
                }

                break;

            }
        }
    }

    /**
     * Appends to the comments tab without refetching the list.
     */
    public void addExperience(Experience e) {
        pagerAdapter.updateExperices(e);
    }

    public void scrollPager(int position) {
        pager.setCurrentItem(position);
    }

}
