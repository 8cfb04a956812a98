/*
 * Adds an int show to Baidu's PoiInfo and keeps every inherited point-of-interest field.
 */
package com.fennonix.dst.city.owner.app.bean;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiFennoNix extends PoiInfo {

    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
