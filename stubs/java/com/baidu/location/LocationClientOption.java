/* Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient, kept as given. */
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    String mCoorType = "gcj02";
    int mScanSpan;
    boolean mIsNeedAddress;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
