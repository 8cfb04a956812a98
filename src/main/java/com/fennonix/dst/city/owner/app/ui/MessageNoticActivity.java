/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more on
 * scroll. The fields currentPage and totalPage drive both gestures: doBusiness loads page 1,
 * onLoadMoreRequested advances currentPage while it is below totalPage, and onRefresh resets it to
 * 1. The shared callback in getHttpsHtml either replaces or extends the data list that the adapter
 * displays. Tapping a notice opens the order it refers to.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.MessNoticListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Msg;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNoticActivity extends BaseTitleAcitvity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessNoticListAdapter pullToRefreshAdapter;
    private int delayMillis = 1000;
    /**
     * Last page number as reported by the server in each reply; it starts at 1, so no load-more
     * request happens before the first response.
     */
    int totalPage=1;
    int currentPage=1;
    /**
     * Backing list owned by this activity and handed to the adapter; item clicks index into it
     * directly, so it must match what is displayed.
     */
    List<Msg> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("消息通知");
        setContentView(R.layout.activity_mess_notic_list);

    }

    @Override
    public void initView(View view) {
        setListView();
    }

    private void setListView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL,0,getResources().getColor(R.color.red)));

        initAdapter();
    }



    /**
     * Posts the page number with the token saved at login; the callback receives the reply as a
     * JSON array of Msg plus a total page count.
     */
    public void getHttpsHtml(int page){
        Map<String,String> params=new HashMap<>();
        params.put("page",""+page);

        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/msg/index",122,new MyStringTotalCallback() {
            @Override
            public void onResponseResult(String response, int total_page, int id) {
                Gson gson = new Gson();
                List<Msg> msgList;
                msgList = gson.fromJson(response, new TypeToken<List<Msg>>() {}.getType());
                LogUtils.e(response);
                totalPage=total_page;
                // currentPage, not the page argument, decides: at 1 the list is replaced (a
                // refresh), and above 1 the new page is appended. For example, with currentPage 2
                // and ten notices shown, ten more give twenty.
                if(currentPage<=1){
                    data.clear();
                }
                data.addAll(msgList);
                // Swipe refresh, which is disabled during load-more, is switched back on whether
                // the request succeeds or fails.
                mSwipeRefreshLayout.setEnabled(true);
                pullToRefreshAdapter.setNewData(data);
            }

            @Override
            public void onResponseResultError(String response, int total_page, int id) {
                mSwipeRefreshLayout.setEnabled(true);
            }
        },true,MyApplication.token,params);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is blocked while a next page loads, so a refresh cannot reset
        // currentPage in the middle of that request.
        mSwipeRefreshLayout.setEnabled(false);
        // With totalPage 3: at currentPage 2 it moves to 3 and requests that page; at 3 nothing is
        // requested and refresh is re-enabled straight away.
        if(currentPage<totalPage){
            currentPage++;
            getHttpsHtml(currentPage);
            pullToRefreshAdapter.loadMoreEnd(true);
        }else{
            mSwipeRefreshLayout.setEnabled(true);
        }
        pullToRefreshAdapter.loadMoreEnd(true);
    }

    private void initAdapter() {
        pullToRefreshAdapter = new MessNoticListAdapter(data);
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        mRecyclerView.setAdapter(pullToRefreshAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(MessageNoticActivity.this,OrderDetaillActivity.class);
                // Only the order id and order number are copied from the notice into the Order
                // extra passed to OrderDetaillActivity.
                Msg msg=data.get(position);
                Order order=new Order();
                order.setId(msg.getOrder_id());
                order.setOrder_sn(msg.getOrder_sn());

                intent.putExtra("order",order);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        pullToRefreshAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs delayMillis (1000 ms) after the pull; resetting to page 1 makes the
                // callback clear the list instead of appending.
                currentPage=1;
                getHttpsHtml(currentPage);

                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefreshAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }




    @Override
    public void doBusiness(Context mContext) {
        getHttpsHtml(currentPage);
    }



    @Override
    public void onWidgetClick(View view) {
        view.getId();
    }

    @Override
    public void initData(Bundle bundle) {

    }
}
