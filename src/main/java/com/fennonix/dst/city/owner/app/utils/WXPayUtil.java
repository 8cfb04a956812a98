/*
 * Starts an in-app payment through the WeChat Open SDK. pay posts the order number, a fixed type
 * and a coupon id to the server. On success, payV2 copies the returned JSON fields into a PayReq
 * and sends it through IWXAPI, then closes the activity two seconds later. The order number and
 * order id are stored in MyApplication static fields, and the singleton's api and activity fields
 * are overwritten on each call.
 */
package com.fennonix.dst.city.owner.app.utils;

import android.app.Activity;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXPayUtil {
    private volatile static WXPayUtil instance;
    IWXAPI api;
    private WXPayUtil() {
    }
    public static WXPayUtil getInstance() {
        if (instance == null) {
            synchronized (WXPayUtil.class) {
                if (instance == null) {
                    instance = new WXPayUtil();
                }
            }
        }

        return instance;
    }
    Activity activity;
    public void pay(String order_sn,final Activity activityM,int couponId) {
        activity = activityM;
        Map<String,Object > paylist = new HashMap<>();
        paylist.put("order_sn",order_sn);
        paylist.put("type","wx");
        paylist.put("coupon_id","" + couponId );
        // Stored before the request is sent, so it is set even if the request fails.
        MyApplication.order_sn = order_sn;
        OkHttpUtil.postOkHttpUtil("https://city.freight.example/shipper/index/pay",111,new MyStringTotalCallback() {
            @Override
            public void onResponseResult(String json,int t,int which) {
                LogUtils.e(json);
                try {
                    payV2(json, activityM);
                    // payV2 catches its own exceptions, so this line runs even when parsing or
                    // sending failed inside it.
                    MyApplication.order_id = t+"";
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onResponseResultError(String json, int code, int which) {
                LogUtils.e(json);

            }
        },true,MyApplication.token,paylist);
    }


    public void payV2(String str,final Activity activity) {
        try {
            // A new API object is created and registered on every payment.
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            JSONObject json = new JSONObject(str);
            PayReq req = new PayReq();
            // getString throws JSONException when a key is missing. That lands in the catch below,
            // so no request is sent and the activity is not finished.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data"; // optional
            LogUtils.e("正常调起支付");
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(req);
            // A Handler built with no arguments binds to the calling thread's Looper, so payV2
            // needs a thread that has one. The activity is finished after 2000 ms whatever the
            // payment outcome.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    activity.finish();
                }
            },2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
