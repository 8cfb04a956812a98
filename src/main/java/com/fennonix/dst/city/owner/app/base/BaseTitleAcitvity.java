package com.fennonix.dst.city.owner.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.BasePermisitionActivity;
import com.fennonix.dst.city.owner.app.R;

/**
 * 带标题栏的 Activity 基类。
 * <p>
 * onCreate installs the title bar and calls initData with the intent extras; the subclass then
 * sets up the bar (setBackBtn, setTitle, ...) and calls setContentView, which puts its layout
 * under the bar and calls initView and doBusiness. Clicks on views that use this activity as
 * their listener go to onWidgetClick.
 */
public abstract class BaseTitleAcitvity extends BasePermisitionActivity implements View.OnClickListener {

    private FrameLayout mContentLayout;
    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private ImageView mSubTitleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_title_bar);
        mContentLayout = (FrameLayout) findViewById(R.id.base_title_content);
        mBackView = (ImageView) findViewById(R.id.img_back);
        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.subtitle);
        mSubTitleImage = (ImageView) findViewById(R.id.base_title_img_right);
        initData(getIntent().getExtras());
    }

    /**
     * Puts the layout under the title bar, then calls initView and doBusiness.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        View contentView = getLayoutInflater().inflate(layoutResID, mContentLayout, false);
        mContentLayout.addView(contentView);
        initView(contentView);
        doBusiness(this);
    }

    /**
     * @param bundle the intent extras (null when there are none)
     */
    public abstract void initData(Bundle bundle);

    public abstract void initView(View contentView);

    public abstract void doBusiness(Context mContext);

    public abstract void onWidgetClick(View view);

    @Override
    public void onClick(View v) {
        onWidgetClick(v);
    }

    /**
     * Shows the back button, which closes the screen.
     */
    public void setBackBtn() {
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setBackBtnGone() {
        mBackView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * A text on the right of the title bar.
     */
    public void setsubtTitle(String subTitle) {
        mSubTitleView.setVisibility(View.VISIBLE);
        mSubTitleView.setText(subTitle);
    }

    public void setsubtTitle(String subTitle, View.OnClickListener listener) {
        setsubtTitle(subTitle);
        mSubTitleView.setOnClickListener(listener);
    }

    /**
     * An image button on the right of the title bar.
     */
    public void setsubtTitlImage(int resId, View.OnClickListener listener) {
        mSubTitleImage.setVisibility(View.VISIBLE);
        mSubTitleImage.setImageResource(resId);
        mSubTitleImage.setOnClickListener(listener);
    }
}
