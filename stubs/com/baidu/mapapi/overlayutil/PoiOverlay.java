/*
 * Stand-in for the Baidu map SDK's place overlay (not served by any registry): one marker per
 * place; a tap on a marker calls onPoiClick with the place's index in the result.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {

	public PoiOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(PoiResult result) {
		List<LatLng> places = new ArrayList<LatLng>();
		for (PoiInfo poi : result.getAllPoi()) {
			places.add(poi.location);
		}
		setPlaces(places);
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
