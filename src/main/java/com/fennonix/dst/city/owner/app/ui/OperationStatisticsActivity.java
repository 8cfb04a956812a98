/*
 * Shows operating statistics in three ViewPager pages, one per period, kept in step with a
 * RadioGroup of tabs. Checking a tab moves the pager without animation, and swiping the pager
 * checks the matching tab, which calls onCheckedChanged again and asks for the page already shown.
 * The chart pages push their period's amount and order count into the two header texts through
 * setViewValue, so both views must be found in initView before any page reports.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.MyFragmentPagerAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.fragment.OperationalChartFragment;

import java.util.ArrayList;

/**
 * 运营统计
 */
public class OperationStatisticsActivity extends BaseTitleAcitvity implements RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private ArrayList<Fragment> alFragment;
    TextView tv_statistics_amount;
    TextView tv_statistics_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("运营统计");
        setContentView(R.layout.activity_operation_statistics);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        tv_statistics_amount = (TextView) findViewById(R.id.tv_statistics_amount);
        tv_statistics_num = (TextView) findViewById(R.id.tv_statistics_num);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The listener is attached before initViewPager, so the tab checks made from
        // onPageSelected go through onCheckedChanged like a user's tap.
        radioGroup.setOnCheckedChangeListener(this);
        initViewPager();
    }

    /**
     * One page per period, types 1 今天, 2 一周, 3 一月. Each page loads its figures when it is shown
     * and reports them back through setViewValue.
     */
    private void initViewPager() {
        alFragment = new ArrayList<Fragment>();
        alFragment.add(new OperationalChartFragment(1));
        alFragment.add(new OperationalChartFragment(2));
        alFragment.add(new OperationalChartFragment(3));

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), alFragment));
        // The pager opens on the first page, type 1 (今天).
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page positions follow the order of alFragment, so the list order and these three
                // cases must change together.
                switch (i) {
                    case 0:
                        radioGroup.check(R.id.rb_statistics_today);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_statistics_week);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_statistics_month);
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_statistics_today:
                // The false turns off smooth scrolling, so the pager jumps straight to the chosen
                // page, for example from page 0 to page 2.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_statistics_week:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_statistics_month:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Called by the chart pages with the period's total amount and order count.
     */
    public void setViewValue(String amount, String orderCount) {
        // Each call replaces both texts, so the header shows the figures of whichever page
        // reported last.
        tv_statistics_amount.setText(amount);
        tv_statistics_num.setText(orderCount);
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
