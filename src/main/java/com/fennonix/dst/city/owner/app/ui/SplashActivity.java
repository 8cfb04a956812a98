/*
 * Shows a three-page full-screen swipe guide with a row of dot indicators. The user leaves it with
 * the start button or by reaching the last page. Initgroup builds the pages, one dot per page, the
 * adapter and the change listener, which all share pageViews and imageViews. startMainActivity
 * opens OwnerMainActivity only while the FirstRun preference is not "10", then sets it to "10" and
 * finishes, so later visits just close the guide. bFirst and bLast gate the automatic exit from
 * onPageScrolled.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    private ViewPager viewPager;
    // 定义一个ArrayList来存放View
    private ArrayList<View> pageViews;
    private ImageView imageView;
    // 包裹滑动图片的LinearLayout
    private ViewGroup group;
    /**
     * One dot per page, indexed by page position.
     */
    private ImageView[] imageViews;
    // 定义开始按钮
    private Button mBtnStart;
    /**
     * bFirst allows only one automatic exit per guide. bLast, set when the last page is selected,
     * absorbs the next scroll callback at that page.
     */
    private boolean bFirst, bLast;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        Initgroup();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View decorView = this.getWindow().getDecorView();
            // Hides the status and navigation bars and lays content out behind them.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * 初始化 group 下的数据
     */
    public void Initgroup() {
        bFirst = true;
        bLast = false;
        // 实例化ArrayList对象
        pageViews = new ArrayList<View>();
        // 加载引导页面
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item01, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item02, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item03, null));
        // Sized from pageViews so the dot count always matches the page count.
        imageViews = new ImageView[pageViews.size()];
        // 实例化LinearLayout
        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        // 开始按钮注册监听器
        mBtnStart = (Button) findViewById(R.id.button_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
        // 加载底部的小圆点图片
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // Each dot is an 8 dp square; setMargins takes pixels, so the side gaps are 10 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(8), SizeUtils.dp2px(8));
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                // 默认选中第一张图片
                imageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            group.addView(imageViews[i]);
        }

        // The adapter serves pageViews directly; the listener keeps the dots and start button in
        // step with the current page.
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private void startMainActivity() {
        // The launch happens only before the flag is first written, so the main screen opens once
        // from here.
        if (!PreferencesDB.getInstance().getFirstRun().equals("10")) {
            startActivity(new Intent().setClass(SplashActivity.this, com.fennonix.dst.city.owner.app.ui.OwnerMainActivity.class));
        }
        // Written after the check, so a second visit sees "10" and just finishes.
        PreferencesDB.getInstance().setFirstRun("10");
        finish();
    }

    // 指引页面Adapter
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View v, int position, Object object) {
            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View v) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position));
            // The page view itself is the key object, which lets isViewFromObject compare by
            // reference.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == object;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so a recreated pager starts from its defaults.
            return null;
        }

        @Override
        public void startUpdate(View v) {
        }
    }

    // 指引页面更改事件监听器
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float voloffset, int pixelsOffset) {
            // Index 2 is the last of the three pages.
            if (position == 2) {
                for (int i = 0; i < imageViews.length; i++) {
                }
                mBtnStart.setVisibility(View.VISIBLE);// 显示完成按钮

                // The first callback at the last page after onPageSelected set bLast only clears
                // it. A later one while bFirst is still true leaves the guide automatically, once.
                if (bLast) {
                    bLast = false;
                } else if (bFirst) {
                    bFirst = false;
                    startMainActivity();
                }
            } else {
                // Off the last page, the start button is hidden and every dot is shown.
                mBtnStart.setVisibility(View.GONE);

                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onPageSelected(int position) {
            // Marks arrival on the last page for onPageScrolled.
            if (position == imageViews.length - 1) {
                bLast = true;
            }

            // 设置底部小点选中状态
            for (int i = 0; i < imageViews.length; i++) {
                // Each pass re-marks the selected dot and resets the others; for position 1, dot 1
                // ends focused and dots 0 and 2 plain.
                imageViews[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
