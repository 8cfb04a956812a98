/*
 * Two callbacks: one gets a list position with its City, one takes nothing.
 */
package com.fennonix.dst.city.owner.app.adapter;

import com.fennonix.dst.city.owner.app.bean.City;

public interface InnerListener {
    void dismiss(int position, City data);

    void locate();
}
