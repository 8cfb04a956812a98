/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a driving route, its legs and the way points it passes by. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    private List<RouteNode> mWayPoints;

    public List<RouteNode> getWayPoints() {
        return mWayPoints;
    }

    public void setWayPoints(List<RouteNode> wayPoints) {
        mWayPoints = wayPoints;
    }

    public static class DrivingStep extends RouteStep {
    }
}
