/*
 * Unwraps the code, msg and data envelope for paged lists, adding the reply's total to the success
 * callback. Non-200 replies go to the error callback with the message, then to a short toast, and
 * code 299 posts a LoginAgain event on the default EventBus.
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

public abstract class MyStringTotalCallback extends StringCallback {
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
        // Transport failures also report 1 as the total, matching the server error path.
        onResponseResultError("" + e.getMessage(), 1, id);
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return super.validateReponse(response, id);
    }

    @Override
    public void onResponse(String response, int id) {
        // The raw body is logged at error level before parsing.
        LogUtils.e("" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt also converts a numeric string, so "total":"3" reaches the subclass as 3.
            if(Integer.parseInt("" + jsonObject.get("code")) == 200){
                // A missing "total" becomes 0. The last argument is the request id.
                onResponseResult(jsonObject.get("data").toString(), jsonObject.optInt("total"),id);
            }else{
                String message = jsonObject.get("msg").toString();
                // Errors always report a page total of 1 and pass the request id.
                onResponseResultError(message,1,id);
                ToastUtils.showShort(message);
                if(Integer.parseInt("" + jsonObject.get("code")) == 299){
                    EventBus.getDefault().post(new LoginAgain(299, message));
                }
            }
        } catch (Exception e) {
            // A reply that is not JSON, or lacks code, data or, on errors, msg, ends here with no
            // subclass callback.
            e.printStackTrace();
        }
    }
    public abstract void onResponseResult(String res,int totalpage,int id);
    public abstract void onResponseResultError(String res,int totalpage, int id);
}
