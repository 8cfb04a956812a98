/*
 * Fetches per-entry order amounts and counts for a time range and draws them in two LineChartView
 * views. initView first fills both views with 30 fixed date labels and zero values. Whenever the
 * page becomes visible, setUserVisibleHint calls getDate, which sets the range from type, and
 * getHttpsHtml posts it. The response replaces the shared data list and, 500 ms later,
 * loadLineChartData rebuilds labels, integer values and the Y maximum, one view per fenlei value.
 * The totals from the response go to the hosting OperationStatisticsActivity.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalMsgMoneyCountCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dog.borunlibrary.view.LineChartView;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Settlement;
import com.fennonix.dst.city.owner.app.ui.OperationStatisticsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OperationalChartNewFragment extends BaseFragment {
    long start_time=1;
    long end_time=1;
    /**
     * 1, 2 and 3 change the start time in getDate, with offsets of 0 (today, which also ends at
     * tomorrow's midnight), -7 and -30.
     */
    int type;//0 默认 1 今天 2一周 3一月
    /**
     * type is kept only in this field, not in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public OperationalChartNewFragment(int type){
        this.type = type;
    }
    List<Settlement> data = new ArrayList<>();
    @Override
    public int bindLayout() {
        LogUtils.e("bindLayout");
        return R.layout.chart_statistics_operational_new;
    }
    /**
     * brokenView receives order amounts and brokenViewDan order counts; both are set in initView.
     */
    LineChartView brokenView;
    LineChartView brokenViewDan;
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        LogUtils.e("initview");
        brokenView = view.findViewById(R.id.brokenView);
        brokenViewDan = view.findViewById(R.id.brokenViewDan);


        //X轴自定义标注
        String[] xItem = {"4/1","4/2","4/3","4/4","4/5","4/6","4/7","4/8","4/9","4/10"
                ,"4/11","4/12","4/13","4/14","4/15","4/16","4/17","4/18","4/19","4/20"
                ,"4/21","4/22","4/23","4/24","4/25","4/26","4/27","4/28","4/29","4/30"};
        // These 30 labels and the 30 zeros below are only what the views show before
        // loadLineChartData replaces them.
        ArrayList<String> xItems = new ArrayList<String>();
        for(int i = 0; i < xItem.length; i++) {
            xItems.add(xItem[i]);
        }
        //Y轴自定义坐标
        int[] yItem = {0,0,0,0,0,0,0,0,0,0
                ,0,0,0,0,0,0,0,0,0,0
                ,0,0,0,0,0,0,0,0,0,0};
        ArrayList<Integer> yItems = new ArrayList<Integer>();
        for(int i = 0; i < yItem.length; i++) {
            yItems.add(yItem[i]);
        }

        // Every placeholder value is zero, so the Y maximum starts at 0.
        int max = findMax(yItem);

        brokenView.setXItem(xItems);// 设置X轴坐标Item内容
        brokenView.setYItem(yItems);// 设置Y轴坐标内容
        brokenView.setMaxYValue(max);//最大值Y轴



        brokenViewDan.setXItem(xItems);// 设置X轴坐标Item内容
        brokenViewDan.setYItem(yItems);// 设置Y轴坐标内容
        brokenViewDan.setMaxYValue(max);//最大值Y轴
    }
    /**
     * Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException; for
     * {3, 9, 4} it returns 9.
     */
    private int findMax(int[] arr) {
        int max = arr[0];
        for(int i = 0; i < arr.length; i++) {
            if(max < arr[i]) {
                //把大的赋值给max
                max = arr[i];
            }
       }
        return max;
    }
    /**
     * Same scan over a Float list; an empty list throws IndexOutOfBoundsException from get(0).
     */
    private float findMaxFolat(ArrayList<Float> arr) {
        float max = arr.get(0);
        for(int i = 0; i < arr.size(); i++) {
            if(max < arr.get(i)) {
                //把大的赋值给max
                max = arr.get(i);
            }
        }
        return max;
    }
    /**
     * Used by loadLineChartData, which is only reached with a non-empty list; a null element would
     * fail on unboxing.
     */
    private int findMaxIne(ArrayList<Integer> arr) {
        int max = arr.get(0);
        for(int i = 0; i < arr.size(); i++) {
            if(max < arr.get(i)) {
                //把大的赋值给max
                max = arr.get(i);
            }
        }
        return max;
    }
    @Override
    public void doBusiness(Context mContext) {
        LogUtils.e("doBusiness");
    }

    /**
     * Sends both bounds as decimal strings in seconds to the same endpoint as
     * OperationalChartFragment; the views change only through the delayed load in the response
     * callback.
     */
    public void getHttpsHtml(long s,long e) {
        Map<String, String> map = new HashMap<>();
        map.put("start_time",s+"");
        map.put("end_time",e+"");
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/order/img", 122,
                new MyStringTotalMsgMoneyCountCallback() {
                    @Override
                    public void onResponseResult(String response, String amount,String payamount,String ordernum,int total, int num,int id) {
                        try {
                             // If parsing throws, data keeps the previous response; a null result
                             // makes addAll throw after data was cleared, and the catch block
                             // swallows both.
                             List<Settlement> list = new Gson().fromJson(response, new TypeToken<List<Settlement>>() {}.getType());
                            LogUtils.e(response);
                             data.clear();
                             data.addAll(list);
                            if (data.size()>0){
                                // The views are filled 500 ms later with a copy of this response,
                                // so a newer response clearing the data field in between cannot
                                // empty it. new Handler() binds to the calling thread's Looper.
                                final List<Settlement> shown = new ArrayList<>(data);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadLineChartData(brokenView,shown,1);
                                        loadLineChartData(brokenViewDan,shown,2);
                                    }
                                },500);
                            }else {
                                ToastUtils.showShort("暂无数据");
                            }
                            // A detached fragment has no activity; instanceof is false for null,
                            // so the header update is skipped.
                            FragmentActivity activity = getActivity();
                            if (activity instanceof OperationStatisticsActivity) {
                                ((OperationStatisticsActivity) activity).setViewValue(amount,num+"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseResultError(String msg, String res, int totalpage, int id) {
                    }
                }, true, MyApplication.token, map);
    }
    /**
     * ParseException comes from stampToMiunTrue; for types 2 and 3 the caller's end is kept, and
     * for any other type both s and e pass through.
     */
    public void getDate(long s,long e) throws ParseException {
        long start = s;
        if (type==1){
            start = TimeUtilsFennonix.stampToMiunTrue(0);
            e = TimeUtilsFennonix.stampToMiunTrue(1);
        }else if (type==2){
            start = TimeUtilsFennonix.stampToMiunTrue(-7);
        }else if (type==3){
            start = TimeUtilsFennonix.stampToMiunTrue(-30);
        }
        getHttpsHtml(start,e);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The 1 is a placeholder start that types 1 to 3 replace; if a ParseException
                // occurs, no request is sent.
                getDate(1,TimeUtilsFennonix.stampToMiunTrue(-1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Produces one date label per entry, in list order; ""+ turns the time into a string.
     */
    private ArrayList<String> getXAxisShowLable(List<Settlement> datas) {
        ArrayList<String> lables=new ArrayList<String>(); //横轴标签
        for (int i = 0; i <datas.size(); i++) {
            lables.add(TimeUtilsFennonix.strToDate(""+datas.get(i).getTime()));
        }
        return lables;
    }

    /**
     * The chart argument is not read: fenlei 1 rewrites brokenView and any other value rewrites
     * brokenViewDan, each with the labels, values and maximum from datas.
     */
    private void loadLineChartData(LineChartView chart, List<Settlement> datas, int fenlei){
        if (fenlei==1){
            ArrayList<String> xItem = new ArrayList<String>();
            for (int i = 0; i <datas.size(); i++) {
                xItem.add(TimeUtilsFennonix.strToDate(datas.get(i).getTime()));
            }
            ArrayList<Integer> yItems = new ArrayList<Integer>();
            for (int i = 0; i <datas.size(); i++) {
                // The cast truncates toward zero, so "12.9" plots as 12 and "-3.7" as -3.
                yItems.add((int)Float.parseFloat(datas.get(i).getOrder_amount()));
            }

            // Callers pass a non-empty list here, so the first-element read in findMaxIne does not
            // fail.
            int max = findMaxIne(yItems);

            brokenView.setXItem(xItem);// 设置X轴坐标Item内容
            brokenView.setYItem(yItems);// 设置Y轴坐标内容
            brokenView.setMaxYValue(max);//最大值Y轴
            // The item lists may change length, so the view is both redrawn and laid out again.
            brokenView.invalidate();
            brokenView.requestLayout();
            LogUtils.e("zhixng wabi ");
        }else {
            ArrayList<String> xItem = new ArrayList<String>();
            for (int i = 0; i <datas.size(); i++) {
                xItem.add(TimeUtilsFennonix.strToDate(datas.get(i).getTime()));
            }
            ArrayList<Integer> yItems = new ArrayList<Integer>();
            for (int i = 0; i <datas.size(); i++) {
                // parseInt accepts only whole numbers: "5.0" throws NumberFormatException, and
                // this runs in the posted Runnable, outside the response's try block.
                yItems.add(Integer.parseInt(datas.get(i).getOrder_num()));
            }

            int max = findMaxIne(yItems);
            brokenViewDan.setXItem(xItem);// 设置X轴坐标Item内容
            brokenViewDan.setYItem(yItems);// 设置Y轴坐标内容
            brokenViewDan.setMaxYValue(max);//最大值Y轴
            brokenViewDan.invalidate();
            brokenViewDan.requestLayout();
            LogUtils.e("zhixng wabi brokenViewDan ");
        }
    }

    @Override
    public void onWidgetClick(View view) {
    }


}
