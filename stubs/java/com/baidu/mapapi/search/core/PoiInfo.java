/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): one place found by a search, taken from the places data file. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.PlacesData;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;

    public PoiInfo() {
    }

    /** Stand-in only: the search answer for one entry of the places data file. */
    public static PoiInfo of(PlacesData.Place place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.uid;
        info.name = place.name;
        info.address = place.address;
        info.location = place.location;
        return info;
    }

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; uid = " + uid + "; address = " + address;
    }
}
