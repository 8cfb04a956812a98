/*
 * Holds one driver's map marker: latitude, longitude and avatar, all strings, so lat and lng must
 * be parsed to doubles before a map position can be built from them.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 附近的司机（地图上的标记）。
 */
public class NearbyDriver {
    private String lat;
    private String lng;
    private String avator;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
