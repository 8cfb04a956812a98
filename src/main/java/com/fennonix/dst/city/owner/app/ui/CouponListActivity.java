/*
 * Shows the user's coupons in a pull-to-refresh list and, when opened in choose mode, hands the
 * tapped coupon back to the caller as the activity result. initData reads the launch extras first,
 * initView builds the list and adapter, and doBusiness makes the first fetch. Pull-to-refresh and
 * a tap on the empty view fetch again through getHttpsHtml. Each response replaces the shared data
 * list, which the adapter also holds, and the coupon whose id matches the id passed in is marked
 * selected.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dog.borunlibrary.view.WrapContentLinearLayoutManager;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CouponListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Coupon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表界面
 */
public class CouponListActivity extends BaseTitleAcitvity  implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CouponListAdapter pullToRefreshAdapter;
    /**
     * Delay in milliseconds between a pull-to-refresh gesture and its fetch.
     */
    private int delayMillis = 1000;
    /**
     * Load more advances only while currentPage is below totalPage; both start at 1.
     */
    int totalPage = 1;
    int currentPage = 1;
    /**
     * Same list instance is given to the adapter, so clearing and refilling it changes what the
     * adapter shows.
     */
    List<Coupon> data = new ArrayList<>();
    private View notDataView;

    boolean ischoose = false;//是否是选择优惠券
    String money;  //运费
    /**
     * Zero means no coupon is preselected, and the response handler then skips its marking loop.
     */
    int couponId=0;//当前选中的优惠券id


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("我的优惠卷");
        setContentView(R.layout.activity_driver_list);
    }

    @Override
    public void initView(View currentView) {
        setListView();

    }

    private void setListView() {
        // The shared layout's address entry is hidden on this screen.
        findViewById(R.id.address).setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                MyApplication.mContext, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.white)));
        // Inflated with the list's parent for layout params but not attached; the adapter shows it
        // when a fetch finds no coupons.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        ((ImageView) notDataView.findViewById(R.id.icon_empty_image)).setImageResource(R.mipmap.no_driver);
        ((TextView) notDataView.findViewById(R.id.tv_empty)).setText("您暂时还没有优惠卷");
        // Tapping the empty view reruns the refresh, including its delay.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        initAdapter();
    }


    /**
     * Sends only the freight amount, under the key "money", and fills the list from the JSON array
     * that comes back.
     */
    public void getHttpsHtml(int currentPage) {
        final Map<String, String> params = new HashMap<>();
        params.put("money", money);
        // On error the server message is only shown as a short toast and the list is left as it
        // was.
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/coupon", 122, new MyStringMsgCallback() {
            @Override
            public void onResponseResultError(String string, String msg, int id) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponseResult(String response, String msg, int id) {
                LogUtils.e(response);
                // A body of three characters or fewer, such as "[]", counts as no coupons: the
                // list is emptied and the empty view is shown.
                if (response.length() <= 3) {
                    LogUtils.e(response);
                    data.clear();
                    pullToRefreshAdapter.setEmptyView(notDataView);
                    return;
                }
                List<Coupon> couponList;
                Gson gson = new Gson();
                // Gson needs the TypeToken subclass to keep the generic element type; with a plain
                // List class it would build maps instead of Coupon objects.
                couponList = gson.fromJson(response, new TypeToken<List<Coupon>>() {
                }.getType());
                // Example: launched with couponId 7, the coupon with id 7 gets its select flag set
                // so the adapter can show it as chosen; the other coupons keep what Gson parsed.
                if (couponId != 0) {
                    for (Coupon coupon : couponList) {
                        if (coupon.getId() == couponId) {
                            coupon.setSelect(true);
                            LogUtils.e(coupon);
                        }
                    }
                }
                // Clearing and then adding all keeps the same list object that the adapter was
                // built with.
                data.clear();
                data.addAll(couponList);
                // A body longer than three characters can still parse to no elements, and that
                // case also takes the empty view path.
                if (data.size() > 0) {
                    pullToRefreshAdapter.setNewData(data);
                } else {
                    pullToRefreshAdapter.setEmptyView(notDataView);
                }
            }
        }, true, MyApplication.token, params);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled while loading more and is re-enabled here only when there is
        // no next page.
        mSwipeRefreshLayout.setEnabled(false);
        if (currentPage < totalPage) {
            currentPage++;
            getHttpsHtml(currentPage);
            pullToRefreshAdapter.loadMoreEnd(true);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        // Load more is ended on every path, with true so the adapter hides its end-of-list footer.
        pullToRefreshAdapter.loadMoreEnd(true);
    }

    private void initAdapter() {
        pullToRefreshAdapter = new CouponListAdapter(data);
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        // Only taps on a row's parent view are handled; outside choose mode they are just logged.
        pullToRefreshAdapter.setSubClickListener(new CouponListAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View view, Coupon coupon) {
                switch (view.getId()) {
                    case R.id.parent:
                        LogUtils.e(coupon);
                        if (ischoose) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The caller reads the chosen coupon from the result extras under the
                            // key "coupon", which needs Coupon to be Serializable.
                            bundle.putSerializable("coupon", coupon);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }

            }
        });
    }

    /**
     * Sets the given activity's window alpha, where 0 is fully transparent and 1 is opaque; the
     * change takes effect once the attributes are set back on the window.
     */
    public void setBackgroundAlpha(float alpha,Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();//获取当前activity的布局空间
        lp.alpha= alpha;//设置透明度
        activity.getWindow().setAttributes(lp);//把设置后的布局放入布局空间中。
    }

    @Override
    public void onRefresh() {
        // Load more is switched off for the refresh and switched back on inside the delayed task.
        pullToRefreshAdapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //更新数据
                currentPage = 1;
                getHttpsHtml(currentPage);
                // The spinner stops and load more is re-enabled as soon as the request is queued,
                // not when its response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefreshAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);


    }

    @Override
    public void initData(Bundle bundle) {
        // With no extras the screen stays in browse mode, with no freight amount and no
        // preselected coupon.
        if (bundle != null) {
            ischoose = bundle.getBoolean("ischoose", false);
            money = bundle.getString("money");
            couponId = bundle.getInt("couponId", 0);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // currentPage is still 1 here, so the first load is the same as a refresh without the
        // delay.
        getHttpsHtml(currentPage);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.address:
                //收货地址管理
                Intent intent = new Intent(this, DeliveryAddressActivity.class);
                // Opens the address screen in add mode and closes this list.
                intent.putExtra("isAdd", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
