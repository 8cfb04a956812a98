/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: behaves as the SDK does on a
 * device without the QQ app. shareToQQ shares nothing and answers the listener's onError with a "QQ not
 * installed" error; onActivityResult has nothing to hand on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "你未安装手机QQ，无法进行分享", "QQ app not installed"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
