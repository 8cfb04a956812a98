/*
 * Unwraps the code, msg and data envelope for paged lists and also hands the subclass the
 * untouched response body, so it can read fields this class does not extract. Failures report the
 * message with a total of 1 and show a toast, and code 299 posts a LoginAgain event.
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

public abstract class MyStringTotalDataCallback extends StringCallback {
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
        // A null exception message becomes "null", and the page total is 1 as on server errors.
        onResponseResultError("" + e.getMessage(), 1, id);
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
                // total is read with get and Integer.parseInt, so a success reply without a
                // numeric total throws and skips the callback; "total":"2" and 2 both give 2.
                onResponseResult(jsonObject.get("data").toString(), Integer.parseInt("" + jsonObject.get("total")),id,response);
            }else{
                String message = jsonObject.get("msg").toString();
                // On error the page total is fixed at 1, and the request id is passed on.
                onResponseResultError(message,1,id);
                ToastUtils.showShort(message);
                if(Integer.parseInt("" + jsonObject.get("code")) == 299){
                    EventBus.getDefault().post(new LoginAgain(299, message));
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the subclass callbacks are also swallowed here.
            e.printStackTrace();
        }
    }
    public abstract void onResponseResult(String res,int totalpage, int id,String response);
    public abstract void onResponseResultError(String res,int totalpage, int id);
}
