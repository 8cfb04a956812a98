/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): the uid of the place to look up. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String mUid;

    public PoiDetailSearchOption poiUid(String uid) {
        mUid = uid;
        return this;
    }
}
