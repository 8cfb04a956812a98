package com.fennonix.dst.city.owner.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dst.city.owner.app.R;

/**
 * Shows the image whose URL is in the extra "image" full screen; a tap closes it.
 */
public class ImageShower extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_shower);
        ImageView image = (ImageView) findViewById(R.id.iv_image_shower);
        String url = getIntent().getStringExtra("image");
        // The caller may pass null when the order has no photo.
        if (url != null) {
            GlideImgManager.glideLoaderNormalCenterInside(this, url, image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
