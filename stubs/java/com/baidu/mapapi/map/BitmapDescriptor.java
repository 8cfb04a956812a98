/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker image, kept as the bitmap or the resource
 * id it was made from (the stand-in map draws nothing).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /** The bitmap it was made from, or null when made from a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Stand-in only: the resource id it was made from, or 0 when made from a bitmap. */
    public int getResourceId() {
        return mResourceId;
    }
}
