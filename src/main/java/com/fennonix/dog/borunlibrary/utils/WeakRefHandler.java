/*
 * Holds its Context only through a WeakReference and drops messages while that Context is a
 * finishing Activity; other messages, including those after the Context is collected, go to
 * Handler's own handleMessage.
 */
package com.fennonix.dog.borunlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {

    private WeakReference<Context> mWeakContext;

    /**
     * Uses Handler's no-argument constructor, so it binds to the creating thread's Looper.
     */
    public WeakRefHandler(Context context){
        mWeakContext = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mWeakContext == null) {
            return ;
        }
        // 如果是 Activity 来使用的， 那 Activity 是否正在结束
        if (mWeakContext.get() instanceof Activity) {
            Activity activity = (Activity) mWeakContext.get();
            if (activity != null && activity.isFinishing()) {
                return ;
            }
        }
        super.handleMessage(msg);
    }
}
