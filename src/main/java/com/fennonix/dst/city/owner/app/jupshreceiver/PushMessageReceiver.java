package com.fennonix.dst.city.owner.app.jupshreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dst.city.owner.app.bean.Notice;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送的自定义消息 → EventBus 的 Notice（主界面处理）。
 * <p>
 * The message text (EXTRA_MESSAGE) is the notice's msg; the extras (EXTRA_EXTRA, a JSON object)
 * hold its "type" and "data". data may be a JSON object (type 2 {"id":...}, type 8 a driver),
 * which is passed on as its JSON text, or a plain value (type 9: the order id).
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtils.e(message, extras);
        try {
            JSONObject json = new JSONObject(extras);
            Notice notice = new Notice(json.optString("type"), message == null ? "" : message, json.optString("data"));
            EventBus.getDefault().post(notice);
        } catch (Exception e) {
            // A message without extras JSON is not a notice of this app.
            e.printStackTrace();
        }
    }
}
