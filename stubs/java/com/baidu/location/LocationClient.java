/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the device's fix comes from the system property
 * `location` ("lat,lng"). Each start() then posts one fix to the main thread for every registered listener,
 * with a 30 m radius and, when the option asks for the address, the address fields of the nearest entry of
 * the places data file. With no setting no fix comes, as with GPS off.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.PlacesData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        String setting = System.getProperty("location");
        if (setting == null || setting.trim().isEmpty()) {
            return;
        }
        String[] parts = setting.split(",");
        final BDLocation location = new BDLocation();
        location.mLatitude = Double.parseDouble(parts[0].trim());
        location.mLongitude = Double.parseDouble(parts[1].trim());
        location.mRadius = 30f;
        if (mOption.mIsNeedAddress) {
            PlacesData.Place nearest = PlacesData.byDistance(
                    new LatLng(location.mLatitude, location.mLongitude)).get(0);
            location.mAddrStr = nearest.address;
            location.mProvince = nearest.province;
            location.mCity = nearest.city;
            location.mDistrict = nearest.district;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }
}
