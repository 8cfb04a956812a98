/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): a keyword search in one city, one page of it. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String mCity = "";
    String mKeyword = "";
    int mPageCapacity = 10;
    int mPageNum;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }
}
