/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): the answer to an address look-up (the stand-in makes none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private String mAddress;

    public String getAddress() {
        return mAddress;
    }
}
