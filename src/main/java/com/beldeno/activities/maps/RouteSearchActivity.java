/*
 * Lets the user choose among bus, driving and walking routes from the current location to a
 * restaurant passed in the intent. Once a location is found, the start and end plan nodes are
 * filled and a delayed click selects the bus tab. Each tab swaps in its own list adapter and
 * starts an asynchronous route search for that mode, but only while that mode's result list is
 * still null. The shared listener stores successful results both here and in app, where
 * RoutePlanMapActivity later reads them, fills the adapter and closes the progress dialog. The
 * search instance is released in onDestroy.
 */
package com.beldeno.activities.maps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.beldeno.R;
import com.beldeno.adapters.MKRouteListAdapter;
import com.beldeno.beans.RouteLine;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.model.Restaurant;

import java.util.List;

public class RouteSearchActivity extends MapActivity {

    /**
     * Route kinds shared with RoutePlanMapActivity, which reads them from its "type" extra; the
     * value 3 matches none of its cases.
     */
    public static final int ROUTE_TYPE_UNKNOWN = 3;
    public static final int ROUTE_TYPE_BUS_LINE = 0;
    public static final int ROUTE_TYPE_WALKING = 1;
    public static final int ROUTE_TYPE_DRIVING = 2;

    private Restaurant restaurant;

    private TextView startName;
    private TextView endName;

    private ImageButton routeBus;
    private ImageButton routeCar;
    private ImageButton routeWalk;

    private ListView list;

    private MKRouteListAdapter busAdapter;
    private MKRouteListAdapter carAdapter;
    private MKRouteListAdapter walkAdapter;

    /**
     * Cached coordinates, with the start taken from the located position and the end from the
     * restaurant, both set in onLocated.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    /**
     * Plan nodes used by all three searches; they stay null until onLocated runs.
     */
    private PlanNode start;
    private PlanNode end;
    private RoutePlanSearch mMKSearch;
    /**
     * Kept so that onDestroy can remove the pending delayed tab click.
     */
    private Runnable busClick;

    /**
     * Result lists stay null until a search of that mode succeeds. A null list is what makes a tab
     * click start a search, so a failed search is retried on the next click and a successful one
     * is not repeated.
     */
    List<TransitRouteLine> lines;
    List<WalkingRouteLine> walkRoutes;
    List<DrivingRouteLine> carRoutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_route_search);
        routeBus = (ImageButton) findViewById(R.id.route_bus);
        routeBus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights this tab with the active icon on white and resets the other two tabs
                // to their normal icons on gray; the car and walk handlers do the same for their
                // own tab.
                routeBus.setImageResource(R.drawable.ic_bus_active);
                routeBus.setBackgroundColor(getResources().getColor(R.color.white));
                routeCar.setImageResource(R.drawable.ic_car_normal);
                routeCar.setBackgroundColor(getResources().getColor(R.color.gray));
                routeWalk.setImageResource(R.drawable.ic_onfoot_normal);
                routeWalk.setBackgroundColor(getResources().getColor(R.color.gray));

                // The adapter is swapped in before any results exist, so an empty list shows while
                // the search runs.
                list.setAdapter(busAdapter);
                // Searches at most once per successful mode and only after a location is known,
                // since the transit request also reads location's city.
                if (lines == null && location != null) {
                    routePlanLine();
                }
            }
        });
        routeCar = (ImageButton) findViewById(R.id.route_car);
        routeCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                routeCar.setImageResource(R.drawable.ic_car_active);
                routeCar.setBackgroundColor(getResources().getColor(R.color.white));
                routeBus.setImageResource(R.drawable.ic_bus_normal);
                routeBus.setBackgroundColor(getResources().getColor(R.color.gray));
                routeWalk.setImageResource(R.drawable.ic_onfoot_normal);
                routeWalk.setBackgroundColor(getResources().getColor(R.color.gray));

                list.setAdapter(carAdapter);
                if (carRoutes == null && location != null) {
                    routePlanDriving();
                }
            }
        });
        routeWalk = (ImageButton) findViewById(R.id.route_walk);
        routeWalk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                routeWalk.setImageResource(R.drawable.ic_onfoot_active);
                routeWalk.setBackgroundColor(getResources().getColor(R.color.white));
                routeCar.setImageResource(R.drawable.ic_car_normal);
                routeCar.setBackgroundColor(getResources().getColor(R.color.gray));
                routeBus.setImageResource(R.drawable.ic_bus_normal);
                routeBus.setBackgroundColor(getResources().getColor(R.color.gray));

                list.setAdapter(walkAdapter);
                if (walkRoutes == null && location != null) {
                    routePlanWalking();
                }
            }
        });

        startName = (TextView) findViewById(R.id.start_point_name);
        endName = (TextView) findViewById(R.id.end_point_name);

        list = (ListView) findViewById(R.id.route_list);

        // The adapters are created after the listeners but before any click can be delivered, so
        // the handlers do not see them null.
        carAdapter = new MKRouteListAdapter(this);
        walkAdapter = new MKRouteListAdapter(this);
        busAdapter = new MKRouteListAdapter(this);

        // 初始化检索模块
        mMKSearch = RoutePlanSearch.newInstance();
        // listener is a field initializer, so it already exists when onCreate registers it here.
        mMKSearch.setOnGetRoutePlanResultListener(listener);

        // The caller must pass a Restaurant under "restaurant"; its name is read right away and
        // its coordinates are read in onLocated.
        restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");
        startName.setText("我的位置：");
        endName.setText(restaurant.getName());

        // Locating starts last, after the restaurant and views that onLocated reads are set.
        super.locate();
    }

    @Override
    protected void onLocated() {
        // location is the base class's current fix, and its address is appended to the start
        // label.
        startName.setText("我的位置：" + location.getAddrStr());

        startLat = location.getLatitude();
        startLng = location.getLongitude();
        endLat = restaurant.getLat();
        endLng = restaurant.getLng();

        start = PlanNode.withLocation(new LatLng(startLat, startLng));
        end = PlanNode.withLocation(new LatLng(endLat, endLng));
        // Selects the bus tab one second after locating. That click runs the first transit search
        // with the endpoints just set; onDestroy drops it if the screen goes first.
        routeBus.postDelayed(busClick = new Runnable() {

            @Override
            public void run() {
                routeBus.performClick();
            }
        }, 1000);
    }

    @Override
    protected int getMyLocationMarkerResId() {
        return R.drawable.ic_add_newrestanrant_map;
    }

    /**
     * 驾车路线规划
     */
    private void routePlanDriving() {
        mMKSearch.drivingSearch((new DrivingRoutePlanOption()).from(start).to(end));
        // The progress dialog opens after the request is sent and is closed by the matching
        // listener callback, whether or not the search succeeds.
        ProgressDlg.show(RouteSearchActivity.this, "正在查询线路...");
    }

    /**
     * 步行路线规划
     */
    private void routePlanWalking() {
        mMKSearch.walkingSearch((new WalkingRoutePlanOption()).from(start).to(end));
        ProgressDlg.show(RouteSearchActivity.this, "正在查询线路...");
    }

    /**
     * 公共交通路线规划
     */
    private void routePlanLine() {
        // The transit search is scoped to the city of the current location, which the walking and
        // driving requests do not need.
        mMKSearch.transitSearch((new TransitRoutePlanOption()).from(start).city(location.getCity()).to(end));
        ProgressDlg.show(RouteSearchActivity.this, "正在查询线路...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a bus tab click still waiting, then releases the search instance after the
        // activity's own teardown. No more results are expected after this.
        routeBus.removeCallbacks(busClick);
        mMKSearch.destroy();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.route_plan);
    }

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        walkRoutes = result.getRouteLines();
                        app.setWalkRoutes(walkRoutes);
                        for (WalkingRouteLine rl : walkRoutes) {
                            walkAdapter.addItem(new RouteLine(rl));
                        }
                        walkAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs on every path, so the dialog opened by the search closes even when no routes
            // came back.
            ProgressDlg.close();
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            if (result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        lines = result.getRouteLines();
                        app.setLineRoutes(lines);
                        for (TransitRouteLine rl : lines) {
                            busAdapter.addItem(new RouteLine(rl));
                        }
                        busAdapter.notifyDataSetChanged();
                    }
                }
            }
            ProgressDlg.close();
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        carRoutes = result.getRouteLines();
                        app.setCarRoutes(carRoutes);
                        for (DrivingRouteLine rl : carRoutes) {
                            carAdapter.addItem(new RouteLine(rl));
                        }
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }
            ProgressDlg.close();
        }
    };
}
