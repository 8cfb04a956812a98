/*
 * Pays an order through Alipay in two steps. pay posts the order number, pay type "ali" and coupon
 * id with the login token, and the server's answer goes unchanged to payV2 as the order string.
 * payV2 runs the blocking PayTask call on a new thread and posts the result map to the main
 * thread, where showResult toasts and, on success, opens the success screen and finishes the
 * paying activity. One shared instance is created lazily.
 */
package com.fennonix.dst.city.owner.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.pay.alipay.PayResult;
import com.fennonix.dst.city.owner.app.ui.PaymentSuccessActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay counterpart of WXPayUtil: the server answers the pay request with the order string,
 * which PayTask pays on a worker thread. The result is reported on the main thread.
 */
public class AlipayUtil {
    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance to another thread.
     */
    private volatile static AlipayUtil instance;

    private AlipayUtil() {
    }

    public static AlipayUtil getInstance() {
        if (instance == null) {
            synchronized (AlipayUtil.class) {
                if (instance == null) {
                    instance = new AlipayUtil();
                }
            }
        }
        return instance;
    }

    public void pay(String order_sn, final Activity activity, int couponId) {
        Map<String, Object> paylist = new HashMap<>();
        paylist.put("order_sn", order_sn);
        paylist.put("type", "ali");
        // The coupon id is sent as text, for example 12 becomes "12".
        paylist.put("coupon_id", "" + couponId);
        // Request id 111 comes back as the id argument of the callbacks. A failed request is only
        // logged here and does not reach payV2.
        OkHttpUtil.postOkHttpUtil("https://city.freight.example/shipper/index/pay", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String orderInfo, int id) {
                LogUtils.e(orderInfo);
                payV2(orderInfo, activity);
            }

            @Override
            public void onResponseResultError(String msg, int id) {
                LogUtils.e(msg);
            }
        }, true, MyApplication.token, paylist);
    }

    private void payV2(final String orderInfo, final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // PayTask.payV2 blocks until the user leaves the payment flow, which is why it
                // runs on this worker thread rather than on the main thread.
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                // The toast, startActivity and finish in showResult are UI work, so the result is
                // posted to the main thread through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(new PayResult(result), activity);
                    }
                });
            }
        }).start();
    }

    /**
     * resultStatus "9000" means paid: the success screen opens and the paying screen closes.
     */
    private void showResult(PayResult payResult, Activity activity) {
        LogUtils.e(payResult.getResult());
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            ToastUtils.showShort("支付成功");
            activity.startActivity(new Intent(activity, PaymentSuccessActivity.class));
            activity.finish();
        } else {
            ToastUtils.showShort("支付失败");
        }
    }
}
