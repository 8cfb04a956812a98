/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one fix, its position from the `location` setting
 * and its address fields from the nearest entry of the places data file.
 */
package com.baidu.location;

public class BDLocation {
    double mLatitude;
    double mLongitude;
    float mRadius;
    String mAddrStr;
    String mProvince;
    String mCity;
    String mDistrict;

    BDLocation() {
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
