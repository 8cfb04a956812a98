/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): a point of a route (start, way point or end). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng mLocation;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.mLocation = location;
        return node;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
