package com.fennonix.dst.city.owner.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类。
 * <p>
 * initData gets the arguments when the fragment is created. The layout of bindLayout is inflated
 * once per instance: initView (where subclasses register on EventBus) and doBusiness run only
 * then, and later onCreateView calls (e.g. when a pager brings the page back) return the same
 * view. Clicks on views that use this fragment as their listener go to onWidgetClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(bindLayout(), container, false);
            initView(savedInstanceState, mContentView);
            doBusiness(getActivity());
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    public abstract int bindLayout();

    public abstract void initView(Bundle savedInstanceState, View view);

    /**
     * @param bundle the fragment's arguments (null when there are none)
     */
    public abstract void initData(Bundle bundle);

    public abstract void doBusiness(Context mContext);

    public abstract void onWidgetClick(View view);

    @Override
    public void onClick(View v) {
        onWidgetClick(v);
    }
}
