/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change of map status, either a status (unset fields
 * keep the current values) or bounds to fit (centre of the bounds, and the largest zoom at which their span
 * fits a view about four map tiles wide).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus mStatus;
    private final LatLngBounds mBounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        mStatus = status;
        mBounds = bounds;
    }

    MapStatus apply(MapStatus current) {
        if (mBounds != null) {
            double span = Math.max(mBounds.northeast.latitude - mBounds.southwest.latitude,
                    mBounds.northeast.longitude - mBounds.southwest.longitude);
            float zoom = (float) Math.floor(Math.log(4 * 360 / Math.max(span, 1e-6)) / Math.log(2));
            return new MapStatus(mBounds.getCenter(), Math.max(3f, Math.min(21f, zoom)));
        }
        return new MapStatus(mStatus.target != null ? mStatus.target : current.target,
                Float.isNaN(mStatus.zoom) ? current.zoom : mStatus.zoom);
    }
}
