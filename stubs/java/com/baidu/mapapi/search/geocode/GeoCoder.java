/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): reverse geocoding over the places data
 * file. The answer, posted to the main thread, holds the five places nearest the point, nearest first, and
 * the address of the nearest.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.PlacesData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int NEAREST_COUNT = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PlacesData.Place> places = PlacesData.byDistance(option.mLocation);
        List<PoiInfo> poiList = new ArrayList<>();
        for (PlacesData.Place place : places.subList(0, Math.min(NEAREST_COUNT, places.size()))) {
            poiList.add(PoiInfo.of(place));
        }
        result.mPoiList = poiList;
        result.mAddress = places.get(0).address;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
