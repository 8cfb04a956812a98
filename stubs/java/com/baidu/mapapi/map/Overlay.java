/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): an overlay the map keeps until it is removed or the map cleared. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap mMap;
    Bundle mExtraInfo;

    Overlay() {
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
