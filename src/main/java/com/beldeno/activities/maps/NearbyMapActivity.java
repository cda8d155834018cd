/*
 * Lets a signed-in user register a restaurant by name and address at a chosen point, and returns
 * the new id to the caller. The point comes from a long press on the map (a marker plus an address
 * looked up through BaiduAPI), a tap on the user's own location marker, or a tap on a place search
 * result. Each source updates the shared lat, lng and city fields and the address box. The done
 * action checks both text fields, posts the restaurant through RestaurantAPI, and on success
 * finishes with restId, restName and restAddr as the result.
 */
package com.beldeno.activities.maps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.BaiduAPI;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.GeoResult;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

/**
 * 附近地图，默认用百度地图
 */
public class NearbyMapActivity extends MapActivity {
    private EditText restName, restAddr;
    private ImageView searchCancel;
    /**
     * Coordinates sent with the new restaurant. They stay 0.0 until one of the pickers sets them.
     */
    private double lat, lng;
    /**
     * Null until a picker sets it, and sent as it stands when registering.
     */
    private String city;
    private BaiduAPI baiduAPI;
    private RestaurantAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_nearby);
        // Both API clients are built from the stored account.
        api = new RestaurantAPI(Util.getAccount(this));
        baiduAPI = new BaiduAPI(Util.getAccount(this));
        mMapView = (MapView) findViewById(R.id.bmapsView);
        restName = (EditText) findViewById(R.id.rest_name);
        restAddr = (EditText) findViewById(R.id.rest_address);
        // Shows the clear icon only while the name box has text.
        restName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if(StringUtil.isEmpty(s)){
                    searchCancel.setVisibility(View.INVISIBLE);
                }else {
                    searchCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Assigned before the name is prefilled below, because that setText fires the watcher that
        // uses it.
        searchCancel = (ImageView) findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restName.setText(StringUtil.EMPTY);
            }
        });
        // A name passed in by the caller prefills the box.
        String restaurantName = getIntent().getStringExtra("restName");
        if (!StringUtil.isEmpty(restaurantName))
            restName.setText(restaurantName);

        // Must follow the MapView lookup, since init reads mMapView. The long-press listener below
        // needs mBaiduMap from init.
        init();

        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Clearing removes earlier markers and overlays so only the new pick is shown.
                mBaiduMap.clear();

                BitmapDescriptor markerIcon = BitmapDescriptorFactory
                        .fromResource(getMyLocationMarkerResId());

                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(markerIcon);
                mBaiduMap.addOverlay(option);
                lat = latLng.latitude;
                lng = latLng.longitude;
                // The address box and city are filled later, when addressCallback receives the
                // reply. Until then they keep their previous values.
                getAddressFromLatLng(latLng);
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {//获取POI检索结果
                // A missing or not-found result leaves the map unchanged. Other error codes draw
                // nothing either, since only NO_ERROR is handled.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap, result);
                    // The overlay becomes the marker click listener, so a tap on a result reaches
                    // MyPoiOverlay.onPoiClick.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {//获取POI详情检索结果

            }
        };

        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // Called last, after init and the listeners, because it draws on mBaiduMap.
        locate();
    }

    /**
     * 通过经纬度坐标获取附近具体的地址描述
     * @param latLng
     */
    private void getAddressFromLatLng(LatLng latLng){
        baiduAPI.getDetailAddressFromLatLng(this, addressCallback, latLng);
    }

    @Override
    protected void onLocated() {
        super.onLocated();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the place search with the screen.
        mPoiSearch.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        createActionItem(menu, R.drawable.ic_actionbar_done, R.string.finish)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        String name = restName.getText().toString();
                        String addr = restAddr.getText().toString();
                        // Name is checked before address, so only the first missing field is
                        // reported. Returning true consumes the click either way.
                        if (StringUtil.isEmpty(name))
                            Toast.makeText(NearbyMapActivity.this, "请填写餐馆名称", Toast.LENGTH_SHORT).show();
                        else if (StringUtil.isEmpty(addr))
                            Toast.makeText(NearbyMapActivity.this, "请填写餐馆地址", Toast.LENGTH_SHORT).show();
                        else
                            addRest(name, addr);
                        return true;
                    }
                });
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.where_ate);
    }

    private void addRest(final String name, final String addr){
        // Without a login the login screen opens and nothing is sent. The user has to press done
        // again after signing in.
        if(Util.isLogin(this)){
            HttpCallback callback = new DefaultHttpCallback(this){
                @Override
                public void onSucceed(ModelResult result) {
                    // The reply object is the new restaurant id. A null id is treated as a failed
                    // registration and the screen stays open.
                    Id id = (Id) result.getObj();
                    if(id != null){
                        backToResult(id.getId(), name, addr);
                    }else{
                        Toast.makeText(NearbyMapActivity.this, "注册失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // Only name, address, city and coordinates are filled in. The other fields are sent as
            // empty strings.
            api.addRestaurant(this, callback, name, StringUtil.EMPTY, StringUtil.EMPTY, addr,
                    city, StringUtil.EMPTY, lat, lng);
            ProgressDlg.show(this, "正在注册该餐馆...");
        }else{
            startActivity(new Intent(this, AccountLoginActivity.class));
        }
    }

    private void backToResult(int restId, String name, String addr){
        // The caller reads these three extras from the result.
        Intent intent = new Intent();
        intent.putExtra("restId", restId);
        intent.putExtra("restName", name);
        intent.putExtra("restAddr", addr);

        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getMyLocationMarkerResId(){
        return R.drawable.ic_add_newrestanrant_map;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTapMyLocationOverlay() {
        // Copies address, city and coordinates from the last located position. The name is left as
        // typed.
        restAddr.setText(location.getAddrStr());
        city = location.getCity();
        lat = location.getLatitude();
        lng = location.getLongitude();
    }

    private HttpCallback addressCallback = new DefaultHttpCallback(this){
        @Override
        public void onSucceed(ModelResult result) {
            GeoResult lbsResult = (GeoResult) result.getObj();
            // Status 0 counts as success. The address shown is the formatted address followed
            // directly by the semantic description, with no separator.
            if(lbsResult != null && lbsResult.getStatus() == 0){
                restAddr.setText(lbsResult.getResult().getFormatted_address() +
                        lbsResult.getResult().getSematic_description());
                city = lbsResult.getResult().getAddressComponent().getCity();
            }
        }
    };

    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private PoiSearch mPoiSearch;

    private class MyPoiOverlay extends PoiOverlay{
        private PoiResult result;

        public MyPoiOverlay(BaiduMap baiduMap, PoiResult result) {
            super(baiduMap);
            this.result = result;
        }

        @Override
        public boolean onPoiClick(int i) {
            // i indexes result.getAllPoi(), the list this overlay was given through setData. Both
            // boxes, city and coordinates are filled from the tapped place before PoiOverlay
            // handles the click.
            PoiInfo poi = result.getAllPoi().get(i);
            restName.setText(poi.name);
            restAddr.setText(poi.address);
            city = poi.city;
            lat = poi.location.latitude;
            lng = poi.location.longitude;
            super.onPoiClick(i);
            return true;
        }
    }

}
