/*
 * Turns one DrivingRouteLine into map overlay options: a start marker, one marker per waypoint, a
 * terminal marker, and finally a single polyline, in that order. setData must be called before
 * OverlayManager.addToMap asks for the options, and with no route the list is empty. A subclass
 * can override getStartMarker or getTerminalMarker to change the two end icons.
 */
package com.fennonix.dst.city.owner.app.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.fennonix.dst.city.owner.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线：起点、每个途经点和终点各一个标记，再加一条贯穿整条路线的折线。
 */
public class DrivingRouteOverlay extends OverlayManager {

    /**
     * Null until setData is called; getOverlayOptions then returns an empty list and nothing is
     * drawn.
     */
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        BitmapDescriptor start = getStartMarker();
        options.add(new MarkerOptions()
                .position(mRouteLine.getStarting().getLocation())
                .icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.mipmap.icon_st)));
        // A route with null waypoints gets only the start and terminal markers, and every waypoint
        // shares one icon.
        if (mRouteLine.getWayPoints() != null) {
            for (RouteNode node : mRouteLine.getWayPoints()) {
                options.add(new MarkerOptions()
                        .position(node.getLocation())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_en)));
            }
        }
        BitmapDescriptor terminal = getTerminalMarker();
        options.add(new MarkerOptions()
                .position(mRouteLine.getTerminal().getLocation())
                .icon(terminal != null ? terminal : BitmapDescriptorFactory.fromResource(R.mipmap.icon_end_address)));

        // 折线：依次连起各段的点；没有分段时连起起点和终点
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                // The step points are appended in step order, so a 3-point step followed by a
                // 4-point step gives one 7-point line.
                points.addAll(step.getWayPoints());
            }
        }
        // When the steps are null, or all of them are empty, the line is drawn straight from the
        // start to the terminal.
        if (points.isEmpty()) {
            points.add(mRouteLine.getStarting().getLocation());
            points.add(mRouteLine.getTerminal().getLocation());
        }
        options.add(new PolylineOptions().points(points));
        return options;
    }

    /**
     * 起点图标，返回 null 时用默认图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，返回 null 时用默认图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false for every marker, so this overlay handles no marker clicks itself.
        return false;
    }
}
