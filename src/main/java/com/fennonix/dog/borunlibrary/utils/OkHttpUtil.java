package com.fennonix.dog.borunlibrary.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 带 token 的表单 POST。
 */
public class OkHttpUtil {

    /**
     * Posts params (may be null; values sent as String.valueOf) and the form field token to url;
     * id reaches the callback as its id. When needLogin is true and there is no token, nothing is
     * sent and NeedLogin is posted on EventBus instead.
     */
    public static void postOkHttpUtil(String url, int id, StringCallback callback, boolean needLogin, String token, Map<String, ?> params) {
        if (needLogin && (token == null || token.length() == 0)) {
            EventBus.getDefault().post(new NeedLogin());
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url(url).id(id);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        builder.addParams("token", token == null ? "" : token);
        builder.build().execute(callback);
    }
}
