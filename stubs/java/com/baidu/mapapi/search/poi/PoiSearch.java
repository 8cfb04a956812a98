/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): searches over the places data file, each
 * answer posted to the main thread. A city search finds the places of the city (given with or without
 * its 市) whose name or address contains the keyword, in file order, one page of pageCapacity places at
 * pageNum; RESULT_NOT_FOUND when the page is empty. A detail search finds the place with the uid.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.PlacesData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = option.mCity == null ? "" : option.mCity;
        String keyword = option.mKeyword == null ? "" : option.mKeyword;
        List<PoiInfo> found = new ArrayList<>();
        for (PlacesData.Place place : PlacesData.all()) {
            if (place.city.startsWith(city)
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(PoiInfo.of(place));
            }
        }
        int from = Math.min(found.size(), option.mPageNum * option.mPageCapacity);
        int to = Math.min(found.size(), from + option.mPageCapacity);
        final PoiResult result = new PoiResult();
        if (from < to) {
            result.mPois = new ArrayList<>(found.subList(from, to));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PlacesData.Place place = PlacesData.byUid(option.mUid);
        final PoiDetailResult result = new PoiDetailResult();
        if (place != null) {
            result.mName = place.name;
            result.mAddress = place.address;
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }
}
