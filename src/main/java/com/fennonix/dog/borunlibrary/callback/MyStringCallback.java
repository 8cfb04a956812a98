/*
 * Unwraps a JSON envelope of code, msg and data from okhttputils string responses for subclasses.
 * On code 200 the "data" text goes to onResponseResult. On any other code "msg" goes to
 * onResponseResultError and is shown as a short toast, and code 299 also posts a LoginAgain event
 * on the default EventBus.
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

public abstract class MyStringCallback extends StringCallback {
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

    /**
     * Transport and HTTP failures reach subclasses as errors, with the request id.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // A null exception message arrives as the text "null" because of the concatenation.
        onResponseResultError("" + e.getMessage(), id);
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
            // Prefixing "" lets code be a JSON number or a numeric string, so 200 and "200" both
            // succeed.
            if(Integer.parseInt("" + jsonObject.get("code")) == 200){
                onResponseResult(jsonObject.get("data").toString(),id);
            }else{
                String message = jsonObject.get("msg").toString();
                onResponseResultError(message,id);
                ToastUtils.showShort(message);
                if(Integer.parseInt("" + jsonObject.get("code")) == 299){
                    EventBus.getDefault().post(new LoginAgain(299, message));
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing code or msg, or an exception thrown by a subclass callback
            // ends here with only a stack trace.
            e.printStackTrace();
        }
    }
    public abstract void onResponseResult(String res,int id);
    public abstract void onResponseResultError(String res, int id);
}
