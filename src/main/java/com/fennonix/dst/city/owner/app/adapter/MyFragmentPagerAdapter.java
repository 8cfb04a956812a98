package com.fennonix.dst.city.owner.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> list;

    public FragmentManager mfm;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        mfm = fm;
        this.list = list;
    }

    /**
     * The pager calls this only when no fragment exists for the position yet. The position is
     * added to the fragment's own arguments as the "id" string, e.g. page 2 gets "2".
     */
    public Fragment getItem(int i) {
        Fragment fragment = list.get(i);
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();// 传自定义参数
        bundle.putString("id", i + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 得到每个页面
     */

    public Fragment instantiateItem(ViewGroup container, int position) {

        // Pages are hidden rather than detached on destroy, so they must be shown again here.
        Fragment fragment = (Fragment) super.instantiateItem(container,
                position);
        mfm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
    /**
     *  position 就是当前哪个页面，
     *
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looked up by position, so the list order must stay fixed for the adapter's lifetime.
        Fragment fragment = list.get(position);
        mfm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
