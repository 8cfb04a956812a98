/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): a route from its start to its end, as legs, with its length in metres. */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private RouteNode mStarting;
    private RouteNode mTerminal;
    private List<T> mSteps;
    private int mDistance;

    public RouteNode getStarting() {
        return mStarting;
    }

    public void setStarting(RouteNode starting) {
        mStarting = starting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public void setTerminal(RouteNode terminal) {
        mTerminal = terminal;
    }

    public List<T> getAllStep() {
        return mSteps;
    }

    public void setSteps(List<T> steps) {
        mSteps = steps;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }
}
