package com.fennonix.dog.borunlibrary.netlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Tells the user when a connectivity change leaves the device without a connected network. The
 * Wi-Fi broadcasts it may also be registered for are ignored: the connectivity broadcast that
 * follows them carries the outcome.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils.showShort("网络连接已断开，请检查网络");
        }
    }
}
