package com.fennonix.dog.borunlibrary.permission.impl;

import android.Manifest;

/**
 * Groups of runtime permissions passed to requestRuntimePermission.
 */
public class PermissionUsage {

    /**
     * 拨打电话
     */
    public static final String[] RCALL_PHONE = new String[]{
            Manifest.permission.CALL_PHONE
    };

    /**
     * Everything the app uses: location (map and nearby drivers), camera and storage (photos),
     * contacts (picking a receiver) and phone.
     */
    public static final String[] ALL = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };
}
