/*
 * Base class for a group of map overlays: a subclass says which overlay options to draw, and this
 * class adds them to the map, remembers them, removes them and fits the map around them.
 * mOverlayList holds the Overlay handles returned by the map; addToMap fills it, removeFromMap
 * empties it, and zoomToSpan reads it.
 */
package com.fennonix.dst.city.owner.app.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物：子类给出覆盖物选项，addToMap 把它们加到地图上，removeFromMap 移除，
 * zoomToSpan 让地图显示全部覆盖物。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;
    /**
     * Holds only what the last addToMap put on the map, and empties once removeFromMap runs.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物选项
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除已加的覆盖物，再把 getOverlayOptions() 的全部加到地图上
     */
    public final void addToMap() {
        // Removing first means repeated calls replace the group instead of stacking a second copy
        // on the map.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // A subclass that returns null leaves this group off the map.
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 从地图上移除本组的覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 把地图的中心和缩放调到刚好显示本组全部覆盖物的点
     */
    public void zoomToSpan() {
        // With nothing added, the map's centre and zoom stay as they are.
        if (mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Only markers and polylines add points to the bounds; any other overlay type is
            // skipped.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
