/*
 * Shows the payment success layout with no behavior of its own: every hook BaseFragment requires
 * is left empty, so nothing binds data or handles clicks.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;

@SuppressLint("ValidFragment")
public class MissOrderFragment extends BaseFragment {


    /**
     * Reuses the payment success screen's layout.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_payment_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onWidgetClick(View view) {

    }



}
