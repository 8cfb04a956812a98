/*
 * Puts one marker on the map for each POI in a PoiResult that has a location, and stores the POI's
 * index in the marker's extra bundle. When a marker is tapped, onMarkerClick reads that index back
 * and passes it to onPoiClick. setData must run before addToMap.
 */
package com.fennonix.dst.city.owner.app.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.fennonix.dst.city.owner.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 搜索结果：每个地点一个标记，点击标记调用 onPoiClick(该地点在结果中的序号)。
 */
public class PoiOverlay extends OverlayManager {

    /**
     * The same key is used to write the index into each marker and to read it back on a click.
     */
    private static final String KEY_INDEX = "index";

    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A missing result, or one with no POI list, draws no markers.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return options;
        }
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            // A POI without a location is skipped, but i still counts it; for [A without a
            // location, B] the single marker carries index 1, which refers to B.
            if (pois.get(i).location == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INDEX, i);
            options.add(new MarkerOptions()
                    .position(pois.get(i).location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.dibiao))
                    .extraInfo(bundle));
        }
        return options;
    }

    /**
     * 点击了第 index 个地点的标记，子类重写；返回 true 表示已处理
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers from other groups, or markers without extras, are not handled, and returning
        // false leaves them to other handling.
        if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(KEY_INDEX));
    }
}
