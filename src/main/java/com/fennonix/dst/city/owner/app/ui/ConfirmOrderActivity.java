/*
 * Shows a just-created order for the user to confirm. initData reads the order JSON and the
 * shipping list from the bundle, and initView renders the order number, addresses, extra-service
 * fee and total. initView reads the fields that initData fills, so initData has to run first. The
 * confirm button posts Clean and then NewOrder on EventBus, opens the details screen with a
 * partial Order, and closes this screen.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Clean;
import com.fennonix.dst.city.owner.app.bean.NewOrder;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Shipping;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseTitleAcitvity {
    /**
     * The order as the server answered it, from /shipper/index/index or from the extras request.
     * Only the keys read in initData are used.
     */
    String json = "";
    /**
     * These fields stay "" when the JSON cannot be read, and optString also gives "" for a key
     * that is missing.
     */
    String order_sn = "";
    String order_amount = "";
    String excess_amount = "";
    /**
     * Only its id, order number and amount are ever set here.
     */
    Order mOrder = new Order();
    /**
     * The sender first, then the receivers, as IncrementActivity passes them on.
     */
    List<Shipping> shippings = new ArrayList<>();
    TextView tv_confirm_sn;
    TextView tv_confirm_address;
    TextView tv_confirm_excess;
    TextView tv_confirm_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("确认订单");
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            try {
                // Malformed JSON throws and is caught, leaving the empty defaults, but the address
                // list below is still read.
                json = bundle.getString("data");
                JSONObject jsonObject = new JSONObject(json);
                order_sn = jsonObject.optString("order_sn");
                order_amount = jsonObject.optString("order_amount");
                excess_amount = jsonObject.optString("excess_amount");
                // The details screen loads the rest of the order by its id.
                mOrder.setId(jsonObject.optString("id"));
                mOrder.setOrder_sn(order_sn);
                mOrder.setOrder_amount(order_amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unchecked cast; without an "address" entry the empty list remains and no address
            // lines are shown.
            List<Shipping> list = (List<Shipping>) bundle.getSerializable("address");
            if (list != null) {
                shippings = list;
            }
        }
    }

    @Override
    public void initView(View view) {
        tv_confirm_sn = (TextView) findViewById(R.id.tv_confirm_sn);
        tv_confirm_address = (TextView) findViewById(R.id.tv_confirm_address);
        tv_confirm_excess = (TextView) findViewById(R.id.tv_confirm_excess);
        tv_confirm_amount = (TextView) findViewById(R.id.tv_confirm_amount);
        findViewById(R.id.btn_confirm_order).setOnClickListener(this);

        tv_confirm_sn.setText("运单号：" + order_sn);
        StringBuilder builder = new StringBuilder();
        // Entry 0 is labelled as the sender and every later entry as a receiver, with a blank line
        // between entries; two entries give two blocks of two lines each.
        for (int i = 0; i < shippings.size(); i++) {
            Shipping shipping = shippings.get(i);
            if (i > 0) {
                builder.append("\n\n");
            }
            builder.append(i == 0 ? "发货：" : "收货：");
            // text() turns null fields into "", so the word null never appears on screen.
            builder.append(text(shipping.getShipping_add())).append(" ").append(text(shipping.getShipping_address()))
                    .append(" ").append(text(shipping.getMen()));
            builder.append("\n").append(text(shipping.getShipping_name())).append(" ").append(text(shipping.getShipping_phone()));
        }
        tv_confirm_address.setText(builder.toString());
        // Shown only when the order carries extra services.
        if (excess_amount.length() > 0) {
            tv_confirm_excess.setText("增值服务费：" + excess_amount + "元");
        } else {
            tv_confirm_excess.setVisibility(View.GONE);
        }
        // The amount is shown exactly as received, so a missing amount shows just the ¥ sign.
        tv_confirm_amount.setText("¥" + order_amount);
    }

    private String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_order:
                LogUtils.e(json);
                // The main screen resets its send form on Clean; on NewOrder it shows the new order
                // in its current-order panel and the extra-services screen closes.
                EventBus.getDefault().post(new Clean());
                EventBus.getDefault().post(new NewOrder());
                Intent intent = new Intent(this, OrderDetaillActivity.class);
                intent.putExtra("order", mOrder);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the details screen
                // does not return to the confirmation.
                finish();
                break;
            default:
                break;
        }
    }
}
