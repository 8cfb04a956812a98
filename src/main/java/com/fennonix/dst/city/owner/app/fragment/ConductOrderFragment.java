/*
 * A fragment whose whole view is a single order-row layout, with only its cancel button wired.
 * That button opens the order detail screen with no extras and shows a short toast.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.ui.OrderDetaillActivity;

public class ConductOrderFragment extends BaseFragment {
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // findViewById returns null if the inflated layout has no btn_canael, and setting the
        // listener then throws.
        view.findViewById(R.id.btn_canael).setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.btn_canael) {
            startActivity(new Intent(getActivity(), OrderDetaillActivity.class));
            ToastUtils.showShort("qu xiao dingdan ");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.adapter_order_item;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
