/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a transit route answer (the stand-in makes none). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
