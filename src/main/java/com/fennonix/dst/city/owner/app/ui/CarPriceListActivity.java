/*
 * Lists car models and prices fetched for the stored current city, with pull-to-refresh and a
 * load-more hook. The tapped model goes back to the calling screen as the "mcar" extra with
 * RESULT_OK. doBusiness triggers the first fetch. getCarprice posts the city, parses the
 * "car_price" array and refills the data list. That list is the same object the adapter displays,
 * so item positions index into it directly. onRefresh and onLoadMoreRequested each switch the
 * other gesture off while they run.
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
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CarPriceListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class CarPriceListActivity extends BaseTitleAcitvity implements BaseQuickAdapter.RequestLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private int delayMillis = 1000;

	private CarPriceListAdapter pullToRefreshAdapter;
	/**
	 * currentPage is reset to 1 on refresh and is advanced by load-more only while it is below
	 * totalPage; the request itself sends only the city.
	 */
	int totalPage = 1, currentPage = 1;//标记查询总页数，当前页
	List<CarPrice> data = new ArrayList<>();
	/**
	 * Read once when the activity object is constructed, so a city changed later is only picked up
	 * by a new instance.
	 */
	String currcity= PreferencesDB.getInstance().getCurrentCity();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBtn();
		setTitle("为避免纠纷,请如实选择车型");

		setContentView(R.layout.activity_funds_list);
	}

	@Override
	public void initView(View contentView) {
		setListView();
	}

	private void setListView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		mRecyclerView.setBackgroundColor(getResources().getColor(R.color.grey_text_list_bg));
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL, 10, getResources()
				.getColor(R.color.grey_text_list_bg)));
		initAdapter();
	}
	private void getCarprice(String city) {
			OkHttpUtils.post()//
					.url("https://city.example/api/help/config")//
					.id(101)//
					.addParams("city", city)
					.build()//
					.execute(new MyStringCallback() {
						@Override
						public void onBefore(Request request, int id) {
							super.onBefore(request, id);
						}

						@Override
						public void onResponseResult(String response, int id) {
							try {
								// The body must be a JSON object with a "car_price" array; if the
								// field is missing, the exception is caught below and the list
								// stays as it was.
								JSONObject obj = new JSONObject(response);
								Gson gson = new Gson();
								List<CarPrice> carPrices = gson.fromJson(obj.get("car_price").toString(),
										new TypeToken<List<CarPrice>>() {
										}.getType());
								// The parsed list is also kept on the application instance.
								MyApplication.getmInstance().setCarPrices(carPrices);
								// Cleared before addAll because data is the very list the adapter
								// holds; setNewData then redraws with it.
								data.clear();
								data.addAll(carPrices);
								pullToRefreshAdapter.setNewData(data);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onResponseResultError(String response, int id) {
								// The error text from the callback is shown as a toast.
								ToastUtils.showShort("  " + response);
						}

					});
		}
		@Override
		public void onLoadMoreRequested() {
			// Pull-to-refresh is disabled while a load-more request is handled.
			mSwipeRefreshLayout.setEnabled(false);

			// totalPage and currentPage both start at 1, so this is false at first; the else
			// branch re-enables refresh and the adapter is told loading has ended.
			if (currentPage < totalPage) {
				currentPage++;
				getCarprice(currcity);
					pullToRefreshAdapter.loadMoreEnd(true);
			} else {
				mSwipeRefreshLayout.setEnabled(true);
			}
			// Runs on both branches, so the load-more footer is always ended here.
			pullToRefreshAdapter.loadMoreEnd(true);
		}

		private void initAdapter() {
			pullToRefreshAdapter = new CarPriceListAdapter(data);
			pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
			pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
			mRecyclerView.setAdapter(pullToRefreshAdapter);
			mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
				@Override
				public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
					//返回选中对象
					CarPrice carPrice =data.get(position);
					LogUtils.e(carPrice);
									Intent intent = new Intent();
									// This compiles against putExtra's Serializable or Parcelable
									// overload, so CarPrice is one of those.
									intent.putExtra("mcar", carPrice);
									setResult(RESULT_OK, intent);
									finish();

					}
				});
		}

		// 解决swipeRefreshLayout 和 BaseRecyclerViewAdapterHelper加载动画冲突
		// 下拉刷新
		@Override
		public void onRefresh() {
			pullToRefreshAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
			// After delayMillis (1000 ms) the page is reset and the city is fetched again. The
			// spinner stops and load-more is re-enabled right after the request is sent, not when
			// its response arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					currentPage = 1;
					getCarprice(currcity);
					mSwipeRefreshLayout.setRefreshing(false);
					pullToRefreshAdapter.setEnableLoadMore(true);
				}
			}, delayMillis);
		}

		@Override
		public void initData(Bundle bundle) {

		}

		@Override
		public void doBusiness(Context mContext) {
			// First load when the screen starts.
			getCarprice(currcity);
		}

		@Override
		public void onWidgetClick(View view) {
			switch (view.getId()) {

			}
		}
}
