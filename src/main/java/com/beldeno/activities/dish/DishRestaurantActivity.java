/*
 * Shows details for the place passed in the "place" extra. A header holds the image, name, rating,
 * type label, collapsible description, and album and comments buttons, with a list of restaurants
 * below it. Place type 1 fetches a single restaurant; type 2 fetches a restaurant series, which
 * also shows a nearby filter checkbox; other types fetch nothing. The response fills the header
 * and the adapter, and the adapter is attached to the list only then. The album and comments
 * buttons pass the fetched album and, for a series, the series itself on to other screens.
 */
package com.beldeno.activities.dish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.images.AlbumActivity;
import com.beldeno.adapters.RestaurantsAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.Album;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.sdk.android.model.Restaurant;
import com.beldeno.sdk.android.model.RestaurantSeries;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class DishRestaurantActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private ActionBar actionBar;
	private RestaurantAPI api;
	
	private ListView list;
	private RestaurantsAdapter adapter;
	
	private AsyncImageView rootImage;
	private TextView name;
	private RatingBar rating;
	private TextView ratingLabel;
	private TextView description;
	private ImageButton expand;
	private Button album;
	private Button comments;
	private TextView type;
	
	private CheckBox checker;
	private View checkerGroup;
	
	private Place place;
	
	private RestaurantSeries rs;
	private Album albums;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_restaurant);
		initActionBar();		
		api = new RestaurantAPI(Util.getAccount(this));
		list = (ListView) findViewById(R.id.list);
		
		// Inflated without a parent and added as the list header before any adapter is set, which
		// older Android versions require for addHeaderView.
		View header = getLayoutInflater().inflate(R.layout.dish_restaurant_header, null);
		rootImage = (AsyncImageView) header.findViewById(R.id.root_image);
		name = (TextView) header.findViewById(R.id.name);
		rating = (RatingBar) header.findViewById(R.id.ratingbar);
		ratingLabel = (TextView) header.findViewById(R.id.rating_label);
		type = (TextView) header.findViewById(R.id.restaurant_type);
		description = (TextView) header.findViewById(R.id.description);
		expand = (ImageButton) header.findViewById(R.id.expand);
		// The tag holds the expanded state as a Boolean; false means the description starts
		// collapsed.
		expand.setTag(false);
		album = (Button) header.findViewById(R.id.album);
		comments = (Button) header.findViewById(R.id.comments);
		
		checker = (CheckBox) header.findViewById(R.id.checkbox);
		checkerGroup = header.findViewById(R.id.checker);
		
		expand.setOnClickListener(this);
		album.setOnClickListener(this);
		comments.setOnClickListener(this);
		checker.setOnCheckedChangeListener(this);
		
		list.addHeaderView(header);
		adapter = new RestaurantsAdapter(this);
		// The adapter is created first because the fetch callbacks started here fill it and attach
		// it to the list.
		fillData();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(R.string.restaurant_detail);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	private void fillData() {
		place = (Place) getIntent().getSerializableExtra("place");
		if (place != null) {
			// Type 1 maps to a single restaurant and type 2 to a series; both use related_id as
			// the id to fetch.
			if (place.getType() == 1) {
				HttpCallback rCallback = new DefaultHttpCallback(this) {
					
					@Override
					public void onSucceed(ModelResult result) {
						Restaurant r = (Restaurant) result.getObj();
						fillRestaurant(r);
					}
				};
				api.getRestaurant(this, rCallback, place.getRelated_id());
			} else if (place.getType() == 2) {
				HttpCallback rsCallback = new DefaultHttpCallback(this) {
					
					@Override
					public void onSucceed(ModelResult result) {
						rs = (RestaurantSeries) result.getObj();
						fillRestaurantSeries(rs);
					}
				};
				api.getRestaurantSeries(this, rsCallback, place.getRelated_id());
			}
		}
	}
	
	private void fillRestaurant(Restaurant r) {
		if (r != null) {
			rootImage.setDefaultResId(R.drawable.loading_large);
			// The header image comes from the place passed in, not from the fetched restaurant.
			rootImage.setImageUrl(place.getImage_url());
			name.setText(r.getName());
			rating.setRating(r.getRate());
			ratingLabel.setText(r.getRate()+"分");
			type.setText("单店");
			if (StringUtil.isEmpty(r.getDescription())) {
				description.setVisibility(View.GONE);
				expand.setVisibility(View.GONE);
			} else {
				description.setText(r.getDescription());
			}	
			// albums stays null until a fetch succeeds; the album button reads it.
			albums = new Album(r.getImages());
			comments.setText(getString(R.string.restaurant_comments)+"("+r.getCommented_count()+")");
			// A single restaurant gives a list with exactly one row.
			adapter.addItem(r);
			list.setAdapter(adapter);
		}
	}
	
	private void fillRestaurantSeries(RestaurantSeries rs) {
		if (rs != null) {
			rootImage.setDefaultResId(R.drawable.loading_large);
			rootImage.setImageUrl(place.getImage_url());
			name.setText(rs.getName());
			rating.setRating((float) rs.getRate());
			ratingLabel.setText(rs.getRate()+"分");
			// The type label includes the number of restaurants in the series.
			type.setText("全国连锁，一共"+rs.getRestaurants().size()+"家");
			if (StringUtil.isEmpty(rs.getDescription())) {
				description.setVisibility(View.GONE);
				expand.setVisibility(View.GONE);
			} else {
				description.setText(rs.getDescription());
			}	
			// The nearby filter is shown only for a series; for a single restaurant the group
			// keeps its layout visibility.
			checkerGroup.setVisibility(View.VISIBLE);
			albums = new Album(rs.getImages());
			comments.setText(getString(R.string.restaurant_comments)+"("+rs.getCommented_count()+")");
			// All series restaurants are added, distances are computed and the rows sorted before
			// the adapter is attached, so the list first appears in that order.
			adapter.addItems(rs.getRestaurants());
			adapter.calculateDistance();
			adapter.sortByDistance();
			list.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.album:
			// A null or empty image list shows a toast instead of opening the album screen.
			if (albums.getImages() == null || albums.getImages().isEmpty()) {
				Util.showToast(this, "暂无餐馆图册");
			} else {
				intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("album", albums);
				startActivity(intent);
			}		
			break;
		case R.id.comments:
			intent = new Intent(this, DishRestaurantCommentsActivity.class);
			intent.putExtra("place", place);
			// The series is added only for type 2; rs is unset for a single restaurant.
			if (place.getType() == 2) {
				intent.putExtra("restaurantSeries", rs);
			}
			startActivity(intent);
			break;
		case R.id.expand:
			// Toggles on the Boolean tag: expanded goes back to 3 lines with a down arrow, and
			// collapsed goes up to 1000 lines with an up arrow.
			if ((boolean) expand.getTag()) {
				description.setMaxLines(3);
				expand.setTag(false);
				expand.setImageResource(R.drawable.ic_arrow_down3);
			} else {
				description.setMaxLines(1000);
				expand.setTag(true);
				expand.setImageResource(R.drawable.ic_arrow_up3);
			}
			break;
		default:break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked switches the adapter to nearby() and changes the text color; unchecked restores
		// showAll() and the other color.
		if (isChecked) {
			checker.setTextColor(getResources().getColor(R.color.restaurant_album_color));
			adapter.nearby();
		} else {
			checker.setTextColor(getResources().getColor(R.color.restaurant_nearby_checker));
			adapter.showAll();
		}
	}
}
