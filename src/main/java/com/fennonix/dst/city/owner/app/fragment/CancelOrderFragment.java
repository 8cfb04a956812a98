/*
 * A fragment that only supplies the payment-success layout through bindLayout; it sets up no
 * views, loads no data and handles no clicks, because each of its other BaseFragment hooks is
 * empty.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;

public class CancelOrderFragment extends BaseFragment {

    @Override
    public void initView(Bundle savedInstanceState, View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_payment_success;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
