package com.fennonix.dog.borunlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennonix.dog.borunlibrary.R;
import com.fennonix.dog.borunlibrary.transform.GlideCircleTransform;

/**
 * Glide 加载图片。url 可以是网址，也可以是本地文件路径。
 */
public class GlideImgManager {

    /**
     * A round avatar; the default avatar shows while loading and when loading fails.
     */
    public static void glideLoader(Context context, String url, ImageView iv) {
        glideLoaderNormalAddSiji(context, url, iv, R.mipmap.touxiang);
    }

    /**
     * The picture cropped to fill the view.
     */
    public static void glideLoaderNormal(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(iv);
    }

    /**
     * The whole picture inside the view.
     */
    public static void glideLoaderNormalCenterInside(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).apply(new RequestOptions().centerInside()).into(iv);
    }

    /**
     * A round avatar with the given placeholder, shown while loading and when loading fails.
     */
    public static void glideLoaderNormalAddSiji(Context context, String url, ImageView iv, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new GlideCircleTransform(context));
        Glide.with(context).load(url).apply(options).into(iv);
    }
}
