/*
 * Confirmation screen with the back button hidden. Its only action, the "完成" title button, posts
 * an empty Order and an empty NewOrder event on the default EventBus and closes the screen.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.NewOrder;
import com.fennonix.dst.city.owner.app.bean.Order;

import de.greenrobot.event.EventBus;

public class PaymentSuccessActivity extends BaseTitleAcitvity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtnGone();
        setTitle("运单费用");
        setsubtTitle("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the event types matter here; both objects are freshly built with their
                // no-argument constructors, so subscribers receive no order data.
                EventBus.getDefault().post(new Order());
                EventBus.getDefault().post(new NewOrder());
                finish();
            }
        });
        setContentView(R.layout.activity_payment_success);


    }



    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {

    }



    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle bundle) {

    }
}
