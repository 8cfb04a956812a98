/*
 * Shows a paged, pull-to-refresh list of the shipper's orders, filtered by the type int, in a
 * RecyclerView. getHttpsHtml posts the type and a page number, parses the response into Order
 * objects and merges them into the shared data list that the adapter displays. It also stores the
 * response's total in totalPage, which onLoadMoreRequested uses to decide whether another page
 * exists. A reload from page 1 is started when the fragment becomes visible, on a swipe refresh,
 * on a tap on the empty view and on any posted Order event. The response handler uses the adapter
 * and the swipe layout, so it relies on initView having run first. Tapping a row opens its detail
 * screen, and the row buttons act according to type.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalDataCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dog.borunlibrary.view.WrapContentLinearLayoutManager;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.OrderListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.ui.MyWayBillActivity;
import com.fennonix.dst.city.owner.app.ui.OrderDetaillActivity;
import com.fennonix.dst.city.owner.app.utils.ActivityGoUtil;
import com.fennonix.dst.city.owner.app.utils.AlipayUtil;
import com.fennonix.dst.city.owner.app.utils.OnClickListener;
import com.fennonix.dst.city.owner.app.utils.SelectPicturePop;
import com.fennonix.dst.city.owner.app.utils.ShowAlertUtil;
import com.fennonix.dst.city.owner.app.utils.WXPayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CompleteOrderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Empty-state view. It is shown only when a response leaves no rows, and tapping it starts
     * onRefresh.
     */
    private View notDataView;
    /**
     * Built over the data list, so responses change what it shows by editing that list in place.
     */
    private OrderListAdapter pullToRefreshAdapter;

    /**
     * Wait in milliseconds between a swipe refresh and its request.
     */
    private int delayMillis = 1000;
    /**
     * Overwritten by each response's total and compared with currentPage to decide whether load
     * more fetches another page.
     */
    int totalPage = 1;
    /**
     * Page last requested. Refresh, visibility and events reset it to 1, and load more raises it
     * by one.
     */
    int currentPage = 1;
    List<Order> data = new ArrayList<Order>();
    /**
     * Sent as the request's type parameter and used to choose how row buttons behave.
     */
    int type;

    /**
     * With this constructor type stays 0 unless initData restores it. At 0 no button branch
     * matches, so only row taps do anything.
     */
    public CompleteOrderFragment() {

    }

    /**
     * Android recreates fragments through the no-argument constructor; the type is kept in the
     * arguments and read back in initData. Only types 1, 2 and 3 map button clicks below.
     */
    @SuppressLint("ValidFragment")
    public CompleteOrderFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public int bindLayout() {
        LogUtils.e("bindLayout");
        return R.layout.activity_my_way_bill_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        LogUtils.e("initview");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Inflated with the RecyclerView's parent only for layout parameters and not attached. The
        // adapter shows it later through setEmptyView.
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        // Adds a divider between vertical rows in the grey list-background colour.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL, 30, getResources().getColor(R.color.grey_text_list_bg)));
        // Must follow the RecyclerView setup, because the load-more listener is bound to
        // mRecyclerView.
        initAdapter();

        // Registered after the adapter exists, since an event leads to a response that updates the
        // adapter. onDestroy undoes this.
        EventBus.getDefault().register(this);
    }


    private void initAdapter() {
        pullToRefreshAdapter = new OrderListAdapter(data,type);
        // Binds this fragment's onLoadMoreRequested to scrolling near the end of mRecyclerView.
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);

        // Inflated without a parent and added above the order rows as a header.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_way_bill_list_header, null);
        pullToRefreshAdapter.addHeaderView(view);


        // A single callback receives every click inside a row, and the clicked view's id picks the
        // action.
        pullToRefreshAdapter.setSubClickListener(new OrderListAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View view, final Order order) {
                LogUtils.e(order);
                // A tap on the row body opens the detail screen for any type, with the order as an
                // intent extra.
                if(view.getId()==R.id.parent_view){
                    Intent intent = new Intent(getActivity(), OrderDetaillActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                } else {
                    // Type 1 offers cancel, view driver and pay.
                    if (type == 1) {
                        switch (view.getId()) {
                            case R.id.btn_canael://取消订单
                                ShowAlertUtil.showSingleChoiceDialog(getActivity(), order.getId());
                                break;
                            case R.id.btn_look_driver://查看司机
                                ShowAlertUtil.getDriver(order.getDriver_id(), mRecyclerView, getActivity());
                                break;
                            case R.id.btn_pay://支付
                                // The callback's type string shadows the fragment's type field.
                                // "ali" selects Alipay and anything else WeChat Pay, both with the
                                // order number and the chosen coupon's id.
                                SelectPicturePop.showPayPopupWindow(getActivity(), order, mRecyclerView, order.getOrder_amount(), false, new OnClickListener() {
                                    @Override
                                    public void onPayClick(String type, int couponId, String bond) {
                                        if (type.equals("ali")) {
                                            AlipayUtil.getInstance().pay(order.getOrder_sn(), getActivity(), couponId);
                                        } else {
                                            WXPayUtil.getInstance().pay(order.getOrder_sn(), getActivity(), couponId);
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } else if (type == 2) {
                        switch (view.getId()) {
                            case R.id.btn_canael:
                                ShowAlertUtil.showSingleChoiceDialog(getActivity(), order.getId());
                                break;
                            case R.id.btn_look_driver:
                                ShowAlertUtil.getDriver(order.getDriver_id(), mRecyclerView, getActivity());
                                break;
                            default:
                                break;
                        }
                    } else if (type == 3) {
                        switch (view.getId()) {
                            case R.id.btn_canael:
                                ActivityGoUtil.goComplaintActivity(getActivity(), order);
                                break;
                            case R.id.btn_look_driver:
                                // An order already commented on ("1") shows its saved content,
                                // star and label in a popup, and the return skips opening the
                                // comment screen.
                                if ("1".equals(order.getIs_comment())) {
                                    SelectPicturePop.showCommentPopupWindow(getActivity(), mRecyclerView, order.getContent(), order.getStar(), order.getLabel(), null);
                                    return;
                                }
                                ActivityGoUtil.goCommentActivity(getActivity(), order);
                                break;
                            case R.id.btn_look_complaints:
                                ShowAlertUtil.getDriver(order.getDriver_id(), mRecyclerView, getActivity());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus calls this on the UI thread for every posted Order. The payload is ignored and the
     * list starts again from page 1 (reloading a later page would append it a second time).
     */
    public void onEventMainThread(Order order) {
        getHttpsHtml(currentPage = 1);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Called with the arguments: a fragment the system recreates gets its type back here.
        if (savedInstanceState != null) type = savedInstanceState.getInt("type", type);

    }

    @Override
    public void doBusiness(Context mContext) {
        LogUtils.e("doBusiness");
    }


    /**
     * The parameter shadows the field, so the response handler checks the page this request asked
     * for, not whatever currentPage holds when the reply arrives.
     */
    public void getHttpsHtml(final int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("page", currentPage + "");
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/orderList", 122, new MyStringTotalDataCallback() {
            @Override
            public void onResponseResult(String response, int total, int id, final String msgOpen) {
                try {
                    Gson gson = new Gson();
                    // The response body is a JSON array of orders. A parse failure jumps to the
                    // catch and leaves data untouched.
                    List<Order> list = gson.fromJson(response, new TypeToken<List<Order>>() {
                    }.getType());
                    LogUtils.e(response);
                    // The total serves as the page count. Page 1 of a multi-page list replaces the
                    // rows, later pages append, and a single-page result always replaces. With
                    // total 3, page 1 clears and page 2 appends; with total 1, any page clears
                    // first.
                    totalPage = total;
                    //重新开始记录页数
                    if (totalPage > 1 && currentPage == 1) {
                        data.clear();
                    } else if (totalPage <= 1) {
                        data.clear();
                    }
                    data.addAll(list);
                    // Non-empty data is handed to the adapter again so it redraws. An empty result
                    // shows notDataView instead.
                    if (data.size() > 0) {
                        pullToRefreshAdapter.setNewData(data);
                    } else {
                        pullToRefreshAdapter.setEmptyView(notDataView);
                    }
                    // Reached only if parsing and the list update did not throw.
                    mSwipeRefreshLayout.setEnabled(true);

                    // msgOpen is a JSON object string whose msg_open value is passed to the host
                    // only when it is a MyWayBillActivity. A missing key throws here, after the
                    // list has already been updated.
                    JSONObject jsonObject = new JSONObject(msgOpen);
                    String msg_open = jsonObject.get("msg_open").toString();

                    if (getActivity() instanceof MyWayBillActivity) {
                        ((MyWayBillActivity) getActivity()).setViewRed(msg_open);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, and the list keeps whatever was added before
                    // the throw.
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, so nothing on screen changes.
            @Override
            public void onResponseResultError(String response, int total, int id) {

            }
        }, true, MyApplication.token, map);
    }


    //懒加载主要使用上
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Lazy loading: each time the fragment becomes visible, the list starts again from page 1.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHttpsHtml(currentPage = 1);
        }
    }

    @Override
    public void onRefresh() {
        // Load more is turned off while a refresh is pending, so a next-page request cannot
        // interleave with the reset to page 1.
        pullToRefreshAdapter.setEnableLoadMore(false);
        // The Handler uses the calling thread's looper, so the body runs there after delayMillis,
        // which is 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getHttpsHtml(currentPage);
                // The spinner stops as soon as the request is sent, not when its response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefreshAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays disabled while a next page is requested; its response enables it
        // again. When no page is left it is re-enabled at once.
        mSwipeRefreshLayout.setEnabled(false);
        // Example: totalPage 3 and currentPage 2 requests page 3. At currentPage 3 no request is
        // made and load-more ends.
        if (currentPage < totalPage) {
            currentPage++;
            getHttpsHtml(currentPage);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
            // Tells the adapter that no pages remain, so it stops calling onLoadMoreRequested.
            pullToRefreshAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. Without it, EventBus would keep the destroyed
        // fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
