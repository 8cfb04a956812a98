/*
 * Shows a paged list of the user's drivers. doBusiness loads page 1, pull-to-refresh loads page 1
 * again, and load-more asks for the next page while currentPage is below totalPage. Each answer is
 * parsed with Gson into HomeFleet items; page 1 replaces data and later pages are appended.
 * totalPage is updated from every answer. The current coordinates from MyApplication go along with
 * each request.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.DriverListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.HomeFleet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车队
 */
public class DriverListActivity extends BaseTitleAcitvity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DriverListAdapter adapter;
    /**
     * Starts at 1, so load-more fetches nothing until an answer has set the real page count.
     */
    int totalPage = 1;
    /**
     * Advanced before the request is sent, and set back to 1 on refresh.
     */
    int currentPage = 1;
    /**
     * The same list is handed to the adapter when it is built and again on each setNewData.
     */
    List<HomeFleet> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("我的车队");
        setContentView(R.layout.activity_driver_list);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        // This screen does not use the layout's address view.
        findViewById(R.id.address).setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DriverListAdapter(data);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context context) {
        getHttpsHtml(currentPage);
    }

    /**
     * The same list, URL and parameters as the fleet screen (CooperativeDriverListActivity).
     */
    public void getHttpsHtml(final int page) {
        Map<String, String> params = new HashMap<>();
        // Every parameter is sent as a string, with the page number and coordinates turned into
        // text.
        params.put("page", page + "");
        params.put("lng", MyApplication.mCurrentLon + "");
        params.put("lat", MyApplication.mCurrentLat + "");
        OkHttpUtil.postOkHttpUtil("https://city.example/shipper/my/driver", 122, new MyStringTotalCallback() {
            @Override
            public void onResponseResult(String response, int pageCount, int id) {
                LogUtils.e(response);
                // An empty array ("[]") means no drivers.
                if (response.length() <= 3) {
                    // An empty answer keeps whatever was shown before; for example, a refresh that
                    // returns "[]" leaves the old drivers in the list.
                    ToastUtils.showShort("暂无数据");
                    return;
                }
                List<HomeFleet> list = new Gson().fromJson(response, new TypeToken<List<HomeFleet>>() {
                }.getType());
                totalPage = pageCount;
                // For example, a refresh after three pages have been loaded drops them all before
                // adding page 1.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(list);
                adapter.setNewData(data);
            }

            @Override
            public void onResponseResultError(String error, int pageCount, int id) {
            }
        }, true, MyApplication.token, params);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with totalPage 3 and currentPage 3, no request is sent.
        if (currentPage < totalPage) {
            currentPage += 1;
            getHttpsHtml(currentPage);
        }
        // loadMoreEnd(true) is called after every load-more request, whether or not a page was
        // fetched.
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getHttpsHtml(currentPage);
        // The refresh spinner is turned off as soon as the request is sent, not when the answer
        // comes back.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
