/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a place label tapped on the map (the stand-in map has none). */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
