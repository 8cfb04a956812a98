/*
 * Fetches per-entry order amounts and order counts for a time range and plots them on two line
 * charts. Each time the page becomes visible, setUserVisibleHint calls getDate with the current
 * time in seconds as the end. getDate picks the start from type, and getHttpsHtml posts the range.
 * The response replaces the shared data list, then loadLineChartData fills each chart and the
 * totals go to the hosting OperationStatisticsActivity. The charts are looked up and styled in
 * initView and are only read from the response callback. The EventBus registration made in
 * initView is released in onDestroy.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalMsgMoneyCountCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Settlement;
import com.fennonix.dst.city.owner.app.ui.OperationStatisticsActivity;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mode comes in through this constructor, which also keeps it in the fragment arguments for
 * the no-argument constructor that recreation uses.
 */
@SuppressLint("ValidFragment")
public class OperationalChartFragment extends BaseFragment implements OnChartGestureListener {
    /**
     * chart shows the order amount of each entry and line_chart_num the order count; both stay
     * null until initView runs.
     */
    LineChart chart;
    LineChart line_chart_num;
    long start_time=1;
    long end_time=1;
    /**
     * 1, 2 and 3 set the start time in getDate (today's midnight, 6 and 29 days back); any other value
     * sends the caller's start time unchanged.
     */
    int type;//0 默认 1 今天 2一周 3一月
    @SuppressLint("ValidFragment")
    public OperationalChartFragment(int type){
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }
    public OperationalChartFragment(){
    }
    /**
     * Holds the most recent response only: every successful parse clears it and refills it, and
     * loadLineChartData reads its entries from here.
     */
    List<Settlement> data = new ArrayList<>();
    @Override
    public int bindLayout() {
        LogUtils.e("bindLayout");
        return R.layout.chart_statistics_operational;
    }
    LinearLayout line;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        LogUtils.e("initview");
        line = view.findViewById(R.id.line);
        chart = view.findViewById(R.id.line_chart);
        line_chart_num = view.findViewById(R.id.line_chart_num);
        setLineChart(chart,3);
        setLineChart(line_chart_num,2);
        // Registration works because the class has the onEventMainThread method further down;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }
    /**
     * Both charts get a left axis from 0 up to their highest value.
     */
    private void setLineChart(LineChart chart,int fenlei) {
        //禁用描述文本
        chart.getDescription().setEnabled(false);
        //启用触摸手势
        chart.setTouchEnabled(true);

        // Fixing the left axis minimum at 0 keeps the chart from scaling down below zero, so
        // negative values would fall outside the plotted area.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.getXAxis().setDrawGridLines(false);
    }

    @Override
    public void doBusiness(Context mContext) {
        LogUtils.e("doBusiness");
    }

    @Override
    public void onWidgetClick(View view) {
    }

    /**
     * Both bounds go out as decimal strings in seconds, so s=1 and e=86400 send start_time "1" and
     * end_time "86400"; the charts and the activity header are updated only from the response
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
                             // Gson builds the list from a JSON array; if parsing throws, data
                             // keeps the previous response, but a null result makes addAll throw
                             // after data was already cleared, and the catch block swallows either
                             // case.
                             List<Settlement> list = new Gson().fromJson(response, new TypeToken<List<Settlement>>() {}.getType());
                            LogUtils.e(response);
                             data.clear();
                             data.addAll(list);
                            // When the list is empty, the charts keep whatever they showed before
                            // and only the toast appears.
                            if (data.size()>0){
                                loadLineChartData(chart,data,1);
                                loadLineChartData(line_chart_num,data,2);
                            }else {
                                ToastUtils.showShort("暂无数据");
                            }
                            // getActivity returns null once the fragment is detached, and the
                            // instanceof test is false for null, so a late response skips the
                            // header update.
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
     * For types 1, 2 and 3 the start value s is ignored and recomputed; e is always passed through.
     */
    public void getDate(long s,long e){
        // For type 0 or any other value, the caller's s goes out unchanged, which for the call
        // from setUserVisibleHint is 1.
        long start = s;
        if (type==1){
            Calendar today = Calendar.getInstance();
            // Calendar.set leaves the milliseconds field alone, so at 10:15:30.482 the result is
            // midnight plus 482 ms; dividing by 1000 drops that remainder.
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
            start = today.getTimeInMillis() / 1000;
        }else if (type==2){
            start = TimeUtilsFennonix.stampToMiun(6);
        }else if (type==3){
            start = TimeUtilsFennonix.stampToMiun(29);
        }
        getHttpsHtml(start,e);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Called with the arguments: a fragment the system recreates gets its type back here.
        if (savedInstanceState != null) type = savedInstanceState.getInt("type", type);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The 1 is only a placeholder start; getDate replaces it for types 1 to 3, and the end
            // is the current time in whole seconds.
            getDate(1,System.currentTimeMillis()/1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
    /**
     * EventBus 2 calls onEventMainThread on the main thread for every posted Order; register
     * rejects a subscriber that has no onEvent method.
     */
    public void onEventMainThread(final Order event) {
    }
    /**
     * Produces one date label per entry, in list order, from each entry's time.
     */
    private ArrayList<String> getXAxisShowLable(List<Settlement> datas) {
        ArrayList<String> lables=new ArrayList<String>(); //横轴标签
        for (int i = 0; i <datas.size(); i++) {
            // Prefixing "" turns the time value into a string whatever its declared type.
            lables.add(TimeUtilsFennonix.strToDate(""+datas.get(i).getTime()));
        }
        return lables;
    }

    /**
     * fenlei 1 plots order amounts and any other value plots order counts, each as a single data
     * set that replaces the chart's previous data.
     */
    private void loadLineChartData(LineChart chart, List<Settlement> datas,int fenlei){
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        if (fenlei==1){
            // These loops read the data field, not the datas parameter, since the local LineData
            // named data is declared only later; x is the list index, so amounts "12.5" and "30"
            // become points (0, 12.5) and (1, 30).
            for (int i = 0; i < data.size(); i++) {
                // A non-numeric or null amount throws here, and the throw ends in the catch block
                // of onResponseResult, leaving this chart without new data.
                yVals.add(new Entry(i, Float.parseFloat(data.get(i).getOrder_amount())));
            }
        }else{
            for (int i = 0; i < data.size(); i++) {
                yVals.add(new Entry(i, Float.parseFloat(data.get(i).getOrder_num())));
            }
        }
        LineDataSet set;
        if (fenlei==1){
            set = new LineDataSet(yVals, "运单金额");
        }else {
            set = new LineDataSet(yVals, "运单数量");
        }

        set.setLineWidth(2.5f);
        set.setCircleSize(4.5f);
        set.setHighLightColor(Color.RED);
        set.setDrawValues(false);

        set.setValueTextColor(Color.GREEN);  //数值显示的颜色
        set.setValueTextSize(24f);    //数值显示的大小
        dataSets.add(set);
        // From here on, data names this local LineData rather than the field.
        LineData data = new LineData(dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);

        // Set on the LineData, the formatter applies to every data set it holds.
        data.setValueFormatter(new PercentFormatter());
        chart.setData(data);
        // Animating the Y axis also redraws the chart with the new data over 1400 ms.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
    }




}
