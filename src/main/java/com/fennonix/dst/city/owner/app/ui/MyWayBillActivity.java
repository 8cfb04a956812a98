/*
 * Hosts four order-list tabs in a ViewPager, with a RadioGroup acting as the tab bar. Each page is
 * a CompleteOrderFragment built with 1 to 4, and initViewPager and onCheckedChanged keep the page
 * index and the checked button in step in both directions. setViewRed takes a JSON array of
 * per-tab counts and, through remind, puts a red marker beside each tab whose count is positive. A
 * coupon chosen in another screen comes back through onActivityResult and is passed to
 * SelectPicturePop.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fennonix.dog.borunlibrary.view.BadgeViewPageText;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.MyFragmentPagerAdapter;
import com.fennonix.dst.city.owner.app.bean.Coupon;
import com.fennonix.dst.city.owner.app.fragment.CompleteOrderFragment;
import com.fennonix.dst.city.owner.app.utils.SelectPicturePop;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Plain FragmentActivity, so the title text and back button are wired by hand in onCreate.
 */
public class MyWayBillActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
    private ViewPager viewPager ;
    private ArrayList<Fragment> alFragment;
    private RadioGroup radioGroup;
    /**
     * Tab buttons for pages 0 to 3, in this order: rbOrder, rbEvaluation, rbMerchant, rb_quxiao.
     */
    private RadioButton rbEvaluation,rbMerchant,rbOrder,rb_quxiao;
    BadgeViewPageText badge1;
    Button btn_evaluation,btn_merchant,btn_order,btn_quxiao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_way_bill);
        ImageView img_back=(ImageView)findViewById(R.id.img_back);
        TextView tv_title=(TextView)findViewById(R.id.title);
        tv_title.setText("我的运单");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first, because initViewPager uses viewPager and its listener uses
        // radioGroup, and both are looked up there.
        initView();
        initViewPager();
    }
    private void initView() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        rbOrder = (RadioButton)findViewById(R.id.rb_order);
        rbEvaluation = (RadioButton)findViewById(R.id.rb_evaluation);
        rbMerchant = (RadioButton)findViewById(R.id.rb_merchant);
        rb_quxiao = (RadioButton)findViewById(R.id.rb_quxiao);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager.setOffscreenPageLimit(0);
        btn_merchant=(Button)findViewById(R.id.btn_merchant);
        btn_evaluation=(Button)findViewById(R.id.btn_evaluation);
        btn_order=(Button)findViewById(R.id.btn_order);
        btn_quxiao=(Button)findViewById(R.id.btn_quxiao);
    }
    private void remind(Button button,
                        int badgePosition) {
    }
    /**
     * Shows or clears the red marker on the tab button at position 0 to 3. A zero count clears it
     * and any other count draws the same marker, so the number itself is not shown. Padding and
     * drawable padding are set to the same values in both cases, so the tab keeps its layout with
     * or without the marker. Positions outside 0 to 3 change nothing.
     */
    private void remind(Button button,int count,int position) {
        final Drawable nav_down = getResources().getDrawable(
                R.drawable.word_state_bg_red);
        // setCompoundDrawables draws the drawable within its own bounds, so they are set here to
        // its minimum size.
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(),nav_down.getMinimumHeight());
        if (position==0){

            if(count==0)
            {
                rbOrder.setCompoundDrawables(null, null, null, null);
                rbOrder.setCompoundDrawablePadding(-2);
                rbOrder.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }
            else {
                rbOrder.setCompoundDrawables(null, null, nav_down, null);
                rbOrder.setCompoundDrawablePadding(-2);
                rbOrder.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }


        }
        else   if (position==1){
            if(count==0)
            {
                rbEvaluation.setCompoundDrawables(null, null, null, null);
                rbEvaluation.setCompoundDrawablePadding(-2);
                rbEvaluation.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }
            else {
                rbEvaluation.setCompoundDrawables(null, null, nav_down, null);
                rbEvaluation.setCompoundDrawablePadding(-2);
                rbEvaluation.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }


        }
        else   if (position==2){
            if(count==0)
            {
                rbMerchant.setCompoundDrawables(null, null, null, null);
                rbMerchant.setCompoundDrawablePadding(-2);
                rbMerchant.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }
            else {
                rbMerchant.setCompoundDrawables(null, null, nav_down, null);
                rbMerchant.setCompoundDrawablePadding(-2);
                rbMerchant.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }


        }
        else   if (position==3){
            if(count==0)
            {
                rb_quxiao.setCompoundDrawables(null, null, null, null);
                rb_quxiao.setCompoundDrawablePadding(-2);
                rb_quxiao.setPadding(30, 0,30, SizeUtils.dp2px(10));
            }
            else {
                rb_quxiao.setCompoundDrawables(null, null, nav_down, null);
                rb_quxiao.setCompoundDrawablePadding(-2);
                rb_quxiao.setPadding(30, 0,30, SizeUtils.dp2px(10));

            }
        }






    }


    /**
     * Expects a JSON array whose first four elements are bare numbers, one per tab in pager order;
     * extra elements are ignored. For [2,0,5,1], tabs 0, 2 and 3 get the marker and tab 1 is
     * cleared. Each count is read through toString, so a quoted number such as "2" in the JSON
     * fails parseInt. That exception, like a malformed array, is caught, and the tabs not yet
     * reached stay as they were.
     */
    public void setViewRed(String response) {

        try {
            LogUtils.e(response);
            JsonParser jp = new JsonParser();  //创建json解析器
            JsonArray jsonArray = jp.parse(response).getAsJsonArray();  //获得JsonArray对象
            for ( int i = 0 ; i < jsonArray.size() ; i++){      //解析数据
                if (i==0){
                    int count=Integer.parseInt(jsonArray.get(i).toString());
                    // A negative count takes the else branch and clears the marker, the same as
                    // zero.
                    if (count>0){
                        remind(btn_order, count,i);
                    }else {
                        remind(btn_order, 0,i);
                    }
                }else if(i==1)
                {
                    int count=Integer.parseInt(jsonArray.get(i).toString());
                    if (count>0){
                        remind(btn_evaluation, count,i);
                    }else {
                        remind(btn_evaluation, 0,i);
                    }
                }else if(i==2)
                {
                    int count=Integer.parseInt(jsonArray.get(i).toString());
                    if (count>0){
                        remind(btn_merchant, count,i);
                    }else {
                        remind(btn_merchant, 0,i);
                    }
                }else if(i==3)
                {
                    int count=Integer.parseInt(jsonArray.get(i).toString());
                    if (count>0){
                        remind(btn_quxiao, count,i);
                    }else {
                        remind(btn_quxiao, 0,i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initViewPager() {
        alFragment = new ArrayList<Fragment>();
        // Page i holds the fragment built with i + 1.
        alFragment.add(new CompleteOrderFragment(1));
        alFragment.add(new CompleteOrderFragment(2));
        alFragment.add(new CompleteOrderFragment(3));
        alFragment.add(new CompleteOrderFragment(4));

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), alFragment));


        viewPager.setCurrentItem(0);
        // A swipe checks the matching radio button, which in turn calls onCheckedChanged for that
        // same page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        radioGroup.check(R.id.rb_order);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_evaluation);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_merchant);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_quxiao);
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_order:
                // false switches pages without the scroll animation when a tab is tapped.
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.rb_evaluation:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_merchant:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_quxiao:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("date" + data);
        // Only request code 4 with a result Intent is handled; the Coupon extra is read under the
        // key "coupon" and passed to SelectPicturePop's static update.
        if (requestCode ==4 && data!= null) {
            Coupon coupon=(Coupon)data.getSerializableExtra("coupon");
            SelectPicturePop.setPopViewUpdate(coupon);
        }
    }
}
