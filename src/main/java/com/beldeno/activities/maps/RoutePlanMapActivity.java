/*
 * Shows one route that the search screen already computed. It reads a route type and a list index
 * from the launching intent and fetches that route from the lists stored in app. It then fills the
 * header with a title and a rounded-down minute count, lists the inner steps between fixed start
 * and end labels, and draws the route as a map overlay zoomed to fit. Two buttons collapse and
 * expand the step panel, while map setup and locating come from the MapActivity base, which this
 * class feeds through its two overrides.
 */
package com.beldeno.activities.maps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.beldeno.R;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.RouteLineStepView;

import java.util.Iterator;

public class RoutePlanMapActivity extends MapActivity {

    private TextView routeTitle;
    private TextView routeTime;

    /**
     * Panel holding the step list; the collapser hides it and the expander brings it back.
     */
    private LinearLayout stepContainer;
    private RouteLineStepView steps;
    
    private ImageButton collapser;
    private ImageButton expander;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_route_plan);
        // The map view is taken from this layout before the inherited init and locate calls run.
        mMapView = (MapView) findViewById(R.id.bmapsView);
        super.init();
        super.locate();
        
        routeTitle = (TextView) findViewById(R.id.route_title);
        routeTime = (TextView) findViewById(R.id.route_time);
        
        stepContainer = (LinearLayout) findViewById(R.id.route_steps_container);
        steps = (RouteLineStepView) findViewById(R.id.route_steps);
        
        collapser = (ImageButton) findViewById(R.id.collapser);
        // This listener reads expander, which is only assigned further down; that works because
        // clicks cannot be delivered until onCreate has returned.
        collapser.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                stepContainer.setVisibility(View.GONE);
                expander.setVisibility(View.VISIBLE);
            }
        });
        
        expander = (ImageButton) findViewById(R.id.expander);
        expander.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                stepContainer.setVisibility(View.VISIBLE);
                // The expander becomes INVISIBLE rather than GONE, so it keeps its layout space
                // while the panel is shown.
                expander.setVisibility(View.INVISIBLE);
            }
        });
        
        // A missing type falls back to ROUTE_TYPE_UNKNOWN, which matches no case below, so no
        // route is drawn; a missing index picks the first route.
        int type = getIntent().getIntExtra("type", RouteSearchActivity.ROUTE_TYPE_UNKNOWN);
        int index = getIntent().getIntExtra("index", 0);
        
        switch (type) {
        case RouteSearchActivity.ROUTE_TYPE_BUS_LINE:
            // The index points into the list that the search screen stored in app when its transit
            // results arrived.
            TransitRouteLine line = app.getLineRoutes().get(index);
            displayBusLine(line);
            break;
        case RouteSearchActivity.ROUTE_TYPE_WALKING:
            WalkingRouteLine wLine = app.getWalkRoutes().get(index);
            displayWalkingLine(wLine);
            break;
        case RouteSearchActivity.ROUTE_TYPE_DRIVING:
            DrivingRouteLine dLine = app.getCarRoutes().get(index);
            displayDrivingLine(dLine);
            break;
        }
    }

    private void displayWalkingLine(WalkingRouteLine route) {
        if (route != null) {
            routeTitle.setText("步行方案");
            // Duration is divided by 60 in integer arithmetic, so 1530 gives 25 and anything under
            // 60 gives 0.
            routeTime.setText(String.format("全程约%s分钟", route.getDuration() / 60));
            steps.addEndPoint("我的位置");
            // The first and last steps are skipped and replaced by the fixed labels; with 5 steps
            // only indices 1 to 3 are listed, and with 2 or fewer none are.
            for (int i = 1; i < route.getAllStep().size() - 1; i++) {
                steps.addStep(route.getAllStep().get(i).getInstructions());
            }
            steps.addEndPoint("目的地");

            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            // The overlay is registered as the map's marker click handler before its data is set
            // and drawn; zoomToSpan then fits the camera to the route.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(route);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    private void displayDrivingLine(DrivingRouteLine route) {
        if (route != null) {
            routeTitle.setText("驾车方案");
            routeTime.setText(String.format("全程约%s分钟", route.getDuration() / 60));
            steps.addEndPoint("我的位置");
            for (int i = 1; i < route.getAllStep().size() - 1; i++) {
                steps.addStep(route.getAllStep().get(i).getInstructions());
            }
            steps.addEndPoint("目的地");

            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(route);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * 展示公交路线方案
     */
    private void displayBusLine(TransitRouteLine line) {
        if (line != null) {
            routeTitle.setText(getTitle(line));
            routeTime.setText(String.format("全程约%s分钟", line.getDuration() / 60));
            // Unlike the walking and driving cases, the overlay is drawn here before the step list
            // is filled.
            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(line);
            overlay.addToMap();
            overlay.zoomToSpan();
            steps.addEndPoint("我的位置");
            for (int i = 1; i < line.getAllStep().size() - 1; i++) {
                steps.addStep(line.getAllStep().get(i).getInstructions());
            }
            steps.addEndPoint("目的地");
        }
    }

    /**
     * Builds the transit title from the vehicle names of all non-walking steps joined by " - ";
     * the local steps string shadows the view field of the same name, so the step view is not
     * touched here.
     */
    private String getTitle(TransitRouteLine route) {
        String steps = StringUtil.EMPTY;
        TransitStep step;
        Iterator<TransitStep> iterator = route.getAllStep().iterator();
        while (iterator.hasNext()) {
            step = iterator.next();
            if (step.getStepType() == TransitRouteStepType.WAKLING) {
                continue;
            }
            // For a bus step A followed by a subway step B, the string grows to "A - B - ", which
            // the trim below turns into "A - B"; a walking-only route leaves it at
            // StringUtil.EMPTY.
            steps += step.getVehicleInfo().getTitle() + " - ";
        }
        // strip the trailing separator
        return steps.endsWith(" - ") ? steps.substring(0, steps.length() - 3) : steps;
    }

    /**
     * Base-class hooks supplying this screen's title string and the drawable for the own-location
     * marker.
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.route_plan_map);
    }

    @Override
    protected int getMyLocationMarkerResId() {
        return R.drawable.ic_add_newrestanrant_map;
    }

}
