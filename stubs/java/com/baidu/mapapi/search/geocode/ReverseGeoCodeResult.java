/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): the places nearest a point, nearest first, and the address of the nearest. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String mAddress;
    List<PoiInfo> mPoiList;

    public String getAddress() {
        return mAddress;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
