/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): one page of the places a city search found
 * (null when none), and the cities suggested for the keyword (the stand-in suggests none).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> mPois;

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<>();
    }
}
