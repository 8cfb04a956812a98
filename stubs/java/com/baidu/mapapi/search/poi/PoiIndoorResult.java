/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): an indoor search answer (the stand-in makes none). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
