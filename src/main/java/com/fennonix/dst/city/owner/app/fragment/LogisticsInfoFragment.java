/*
 * Fetches an order's log entries from the getOrderLog endpoint and shows them through a
 * TraceAdapter that shares mTraceList. Each fetch replaces the whole list and notifies the
 * adapter. A fetch runs when the view is set up, each time the fragment becomes visible, and on
 * every posted Order event. The EventBus registration made in initView is undone in onDestroy.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.TraceAdapter;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an order's trace log. The int given to the constructor is sent as the id field; it is also
 * kept in the arguments, so recreation through the no-argument constructor keeps it.
 */
@SuppressLint("ValidFragment")
public class LogisticsInfoFragment extends BaseFragment {
    private RecyclerView traceRv;
    private TraceAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place, so notifying the adapter is enough to redraw.
     */
    private List<Trace> mTraceList = new ArrayList<>();
    /**
     * Sent as the request's id. It is 0 when the no-argument constructor runs and initData finds
     * nothing.
     */
    int orderId ;

    public LogisticsInfoFragment() {

    }

    @SuppressLint("ValidFragment")
    public LogisticsInfoFragment(int orderId) {
        this.orderId = orderId;
        Bundle bundle = new Bundle();
        // Stored under the key "type", the same key initData reads back.
        bundle.putInt("type", orderId);
        setArguments(bundle);
    }

    /**
     * The payload is ignored: any posted Order refetches this fragment's own log.
     */
    public void onEventMainThread(Order order) {
        getHttpsHtml();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        traceRv = (RecyclerView) view.findViewById(R.id.traceRv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new TraceAdapter(getContext(), mTraceList);
        traceRv.setLayoutManager(manager);
        traceRv.setAdapter(mAdapter);

        // Fetched once as soon as the view exists. setUserVisibleHint can fetch as well, so the
        // same log may be requested twice.
        getHttpsHtml();

        // Registered after the adapter exists, because an event ends in notifyDataSetChanged on
        // it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHttpsHtml();
        }
    }


    public void getHttpsHtml() {
        Map<String, String> map = new HashMap<>();
        map.put("id", orderId + "");
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/getOrderLog", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, final int id) {
                Gson gson = new Gson();
                // The response body is a JSON array of trace entries. A parse failure is not
                // caught here.
                List<Trace> list = gson.fromJson(response, new TypeToken<List<Trace>>() {
                }.getType());
                LogUtils.e(response);
                // Clearing before addAll replaces the entries instead of appending, so repeated
                // fetches never duplicate rows.
                mTraceList.clear();
                mTraceList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            // Errors are ignored, and the entries from the last successful fetch stay on screen.
            @Override
            public void onResponseResultError(String response, final int id) {
            }
        }, true, MyApplication.token, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_logistics_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Called with the arguments: a fragment the system recreates gets its order id back here.
        if (savedInstanceState != null) orderId = savedInstanceState.getInt("type", orderId);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
