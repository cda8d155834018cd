/*
 * Base screen for Baidu map pages. It initializes the map SDK and a back-button action bar with a
 * title supplied by the subclass, and offers helpers to set up the map, show the user's position
 * and add place overlays. Subclasses must inflate a layout, assign mMapView and call init before
 * locate or addPlace, since those use mBaiduMap. locate reads the stored location from
 * LocationService and hands it to onLocated, which by default draws the position with the
 * subclass's marker icon. Tapping that marker calls onTapMyLocationOverlay.
 */
package com.beldeno.activities.maps;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.beldeno.BeldenoApplication;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.sdk.android.manager.LocationService;

/**
 * {@link NearbyMapActivity}抽象类
 */
public abstract class MapActivity extends BaseActivity {

    protected MapView mMapView = null;
    protected BaiduMap mBaiduMap = null;
    /**
     * Last position read by locate. It is null until then and is used by setMyLocation and by
     * subclasses.
     */
    protected BDLocation location = null;
    protected BeldenoApplication app = null;
    protected ActionBar actionBar;
    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BeldenoApplication) this.getApplication();
        // Runs here so the SDK is ready before a subclass inflates its MapView after
        // super.onCreate.
        SDKInitializer.initialize(getApplicationContext());
        initActionBar();
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar(){
        actionBar = super.getInitActionBar();
        actionBar.setIcon(R.drawable.ic_actionbar_back);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView t = (TextView) actionBar.getCustomView();
        // getTitleText is called during super.onCreate, before the subclass's own onCreate body
        // has run, so it must not depend on fields set there.
        t.setText(getTitleText());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home icon acts as back and closes the screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 初始化地图，设置地图显示格式和大小
     */
    protected void init() {
        // mMapView must already be assigned by the subclass, or this call throws. The map starts
        // at zoom level 15.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通地图
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(15).build()));
    }

    /**
     * 定位
     */
    protected void locate() {
        // Reads the stored location immediately rather than waiting for a new fix. It must be
        // non-null, since setMyLocation reads its fields directly.
        location = LocationService.getCurrentLocation();
        onLocated();
    }

    /**
     * 定位成功后将自己的位置在地图上显示
     */
    protected void onLocated(){
        setMyLocation();
    }

    /**
     * 设置自己的位置在地图上显示
     */
    private void setMyLocation(){
        // Accuracy comes from the location radius and direction is fixed at 0. FOLLOWING mode
        // keeps the map on this point, drawn with the subclass's marker icon.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData
                .Builder()
                .accuracy(location.getRadius())
                .direction(0)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locData);
        //设置当前位置点，显示的图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(getMyLocationMarkerResId());
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                onTapMyLocationOverlay();
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    /**
     * 将一个地点放在地图上，比如餐馆
     * @param overlay
     */
    protected void addPlace(OverlayOptions overlay){
        mBaiduMap.addOverlay(overlay);
    }

    /**
     * 点击自己的位置的marker之后执行的程序
     */
    protected void onTapMyLocationOverlay(){}

    /**
     * 获取自己的位置时，自己定位的marker显示的图标资源ID
     * @return
     */
    protected abstract int getMyLocationMarkerResId();

    /**
     * 获取地图页Activity的标题
     * @return
     */
    protected abstract String getTitleText();

    @Override
    protected void onDestroy() {
        // mMapView stays null for a subclass that never sets it, so each lifecycle forward checks
        // first.
        if(mMapView!=null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(mMapView!=null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(mMapView!=null)
            mMapView.onResume();
        super.onResume();
    }
}
