/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing stand-in: no payment is made and payV2 always
 * answers unpaid, resultStatus "6001" (cancelled), result "", memo "未安装支付宝", as with no Alipay app.
 * The static field answer is the one seam for tests, which may set their own Answer; nothing here pays.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    public static Answer answer = new Answer() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "未安装支付宝");
            return result;
        }
    };

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer.pay(orderInfo);
    }
}
