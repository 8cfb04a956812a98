/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a driving search answers, on the main
 * thread, one route of straight legs from `from` through the pass-by nodes to `to`; each leg's length and
 * the route's are haversine distances in metres.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.PlacesData;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Answers here, on the main thread, with one route of straight legs between the given points, no
 * network request and never an error code, unlike the Baidu SDK, whose service plans routes along
 * roads and may give several routes or an error.
 */
public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<LatLng> points = new ArrayList<>();
        List<RouteNode> wayPoints = new ArrayList<>();
        points.add(option.mFrom.mLocation);
        for (PlanNode node : option.mPassBy) {
            points.add(node.mLocation);
            wayPoints.add(RouteNode.location(node.mLocation));
        }
        points.add(option.mTo.mLocation);

        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            double length = PlacesData.distance(points.get(i - 1), points.get(i));
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.setDistance((int) Math.round(length));
            step.setWayPoints(Arrays.asList(points.get(i - 1), points.get(i)));
            steps.add(step);
            total += length;
        }
        DrivingRouteLine line = new DrivingRouteLine();
        line.setStarting(RouteNode.location(option.mFrom.mLocation));
        line.setTerminal(RouteNode.location(option.mTo.mLocation));
        line.setWayPoints(wayPoints);
        line.setSteps(steps);
        line.setDistance((int) Math.round(total));

        final DrivingRouteResult result = new DrivingRouteResult();
        result.mRouteLines = Collections.singletonList(line);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }
}
