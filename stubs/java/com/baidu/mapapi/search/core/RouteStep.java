/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): one leg of a route, with its length in metres and its points. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    private int mDistance;
    private List<LatLng> mWayPoints;

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public List<LatLng> getWayPoints() {
        return mWayPoints;
    }

    public void setWayPoints(List<LatLng> wayPoints) {
        mWayPoints = wayPoints;
    }
}
