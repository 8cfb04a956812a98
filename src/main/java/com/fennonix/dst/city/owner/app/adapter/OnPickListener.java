/*
 * Selection callbacks: one passes the picked position and City, one takes nothing.
 */
package com.fennonix.dst.city.owner.app.adapter;

import com.fennonix.dst.city.owner.app.bean.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
