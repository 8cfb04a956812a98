/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the points of a line drawn on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(new ArrayList<>(mPoints));
    }
}
