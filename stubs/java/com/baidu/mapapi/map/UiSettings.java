/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map's gesture switches, kept as given. */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean mRotateGesturesEnabled = true;
    private boolean mOverlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }
}
