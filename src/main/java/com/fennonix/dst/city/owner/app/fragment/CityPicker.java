/*
 * A shared builder for the city picker: callers chain setFragmentManager and the setters, then
 * call show, which builds a CityPickerDialogFragment, hands it the settings and shows it under
 * TAG. A later locateComplete finds that dialog by the same tag and forwards the result to it. The
 * FragmentManager is held through a WeakReference, so once it is gone both calls return without
 * doing anything.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennonix.dst.city.owner.app.adapter.OnPickListener;
import com.fennonix.dst.city.owner.app.bean.HotCity;
import com.fennonix.dst.city.owner.app.bean.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Sets up and shows the city picker dialog (CityPickerDialogFragment) and passes it the outcome of
 * a locate request. Locate states: 123 locating, 132 located, 321 failed.
 */
public class CityPicker {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
    private static final String TAG = "CityPicker";

    /**
     * Created on the first getInstance call and then shared, so settings one caller leaves behind
     * reach the next.
     */
    private static CityPicker instance;

    private WeakReference<FragmentManager> mFragmentManager;
    /**
     * Unlike the located city, hot cities and listener, show does not reset this, so the last
     * value applies to later pickers.
     */
    private boolean enableAnim;
    private LocatedCity mLocatedCity;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker() {
    }

    public static CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        mFragmentManager = new WeakReference<>(fm);
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnim = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        mHotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    /**
     * Shows the picker in place of one still showing. The settings go to the dialog and are not
     * kept here.
     */
    public void show() {
        FragmentManager fm = mFragmentManager == null ? null : mFragmentManager.get();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // An old picker is removed in the same transaction that adds the new one, so the new
        // dialog replaces it.
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setAnimationEnabled(enableAnim);
        fragment.setLocatedCity(mLocatedCity);
        fragment.setHotCities(mHotCities);
        fragment.setOnPickListener(mOnPickListener);
        // DialogFragment.show adds the dialog under TAG and commits the transaction.
        fragment.show(ft, TAG);
        // Cleared after handing over, so a later show without new setter calls gives the dialog
        // nulls.
        mLocatedCity = null;
        mHotCities = null;
        mOnPickListener = null;
    }

    /**
     * Tells the showing picker where the device is (state SUCCESS) or that locating failed.
     */
    public void locateComplete(LocatedCity location, int state) {
        FragmentManager fm = mFragmentManager == null ? null : mFragmentManager.get();
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(TAG);
        // With nothing under TAG, or a fragment of another type, the result is dropped.
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
