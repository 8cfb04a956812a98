/*
 * Unwraps the same code, msg and data envelope but hands subclasses both the data text and the
 * server message, and shows no toast. Code 200 calls onResponseResult with data, msg and the
 * request id. Any other code calls onResponseResultError, and code 299 then posts a LoginAgain
 * event.
 */
package com.fennonix.dog.borunlibrary.callback;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.utils.LoginAgain;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class MyStringMsgCallback extends StringCallback {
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
        // Transport failures pass "" as data and the request id as the third argument, where
        // server errors pass the code.
        onResponseResultError("", "" + e.getMessage(), id);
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
                // Both data and msg are read with get, so a success reply lacking either throws
                // and no callback runs.
                onResponseResult(jsonObject.get("data").toString(),jsonObject.get("msg").toString(),id);
            }else{
                String message = jsonObject.get("msg").toString();
                // Unlike on success, the last argument here is the server code, not the request
                // id. A reply without "data" hands on "".
                onResponseResultError(jsonObject.optString("data"),message, Integer.parseInt("" + jsonObject.get("code")));
                if(Integer.parseInt("" + jsonObject.get("code")) == 299){
                    EventBus.getDefault().post(new LoginAgain(299, message));
                }
            }
        } catch (Exception e) {
            // Parsing failures and subclass exceptions stop here with a printed stack trace.
            e.printStackTrace();
        }
    }
    public abstract void onResponseResult(String data, String msg,int id);
    public abstract void onResponseResultError(String data, String msg, int code);
}
