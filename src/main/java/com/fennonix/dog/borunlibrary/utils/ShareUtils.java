/*
 * Builds the WeChat webpage message at once, then waits for Glide to load the thumbnail at
 * 120x120. Both success and failure end in send, which registers the app id and hands the request
 * to the WeChat SDK.
 */
package com.fennonix.dog.borunlibrary.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat: type 1 to a chat, type 2 to the moments. The thumbnail is loaded
 * from thumbUrl first; without it the page is shared with no thumbnail. With no WeChat app the
 * user is told at once.
 */
public class ShareUtils {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WeChat wants a thumbnail of at most 32 KB. */
    private static final int THUMB_SIZE = 120;

    /**
     * Returns before loading anything when WeChat is missing; the share itself happens later, in
     * Glide's callback.
     */
    public static void sheare_tyep(final int type, String webpageUrl, String title, String description, String thumbUrl, final Activity activity) {
        if (!Config.isWX(activity)) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The load runs on the application context, so it is not bound to the activity's
        // lifecycle.
        Glide.with(activity.getApplicationContext()).asBitmap().load(thumbUrl).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The bitmap, compressed as JPEG at quality 80, becomes the message's thumbData.
                resource.compress(Bitmap.CompressFormat.JPEG, 80, out);
                msg.thumbData = out.toByteArray();
                send(type, msg, activity);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                send(type, msg, activity);
            }
        });
    }

    private static void send(int type, WXMediaMessage msg, Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app id is registered again on every send, before the request goes out.
        api.registerApp(APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in the transaction gives each request its own id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 2 goes to the moments; 1 and any other value go to a chat.
        req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A refused send shows the same install hint as the check at the start.
        if (!api.sendReq(req)) {
            ToastUtils.showShort("请先安装微信");
        }
    }
}
