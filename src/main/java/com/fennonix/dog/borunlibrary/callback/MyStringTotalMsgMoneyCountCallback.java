/*
 * Unwraps a success reply holding data together with order summary fields, amount, pay_amount and
 * order_num as strings and total and num as integers, and passes them with the request id. Non-200
 * replies send the message twice with a page total of 1 to the error callback and show it as a
 * toast, and code 299 posts a LoginAgain event.
 */
package com.fennonix.dog.borunlibrary.callback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.utils.LoginAgain;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class MyStringTotalMsgMoneyCountCallback extends StringCallback {
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Transport failures take the same error shape, with the exception text in both message
        // slots.
        onResponseResultError("" + e.getMessage(), "" + e.getMessage(), 1, id);
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return super.validateReponse(response, id);
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtils.e("" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(Integer.parseInt("" + jsonObject.get("code")) == 200){
                String data = jsonObject.get("data").toString();
                String payamount=jsonObject.optString("pay_amount");
                String ordernum=jsonObject.optString("order_num");
                // optInt gives 0 for a missing total or num and also converts numeric strings, so
                // "num":"5" arrives as 5.
                int total=jsonObject.optInt("total");
                int num=jsonObject.optInt("num");
                String amount= jsonObject.optString("amount");
                // amount comes before payamount here, and the request id is passed on.
                onResponseResult(data,amount,payamount,ordernum,total,num,id);
            }else{
                // A missing msg yields "", so the error callback and toast still run.
                String message = jsonObject.optString("msg");
                onResponseResultError(message,message,1,id);
                ToastUtils.showShort(message);
                if(Integer.parseInt("" + jsonObject.get("code")) == 299){
                    EventBus.getDefault().post(new LoginAgain(299, message));
                }
            }
        } catch (Exception e) {
            // Invalid JSON, a missing code or data, or a subclass exception ends here.
            e.printStackTrace();
        }
    }
    public abstract void onResponseResult(String res,String amount, String payamount, String ordernum, int total, int num,int id);
    public abstract void onResponseResultError(String msg, String res,int totalpage, int id);
}
