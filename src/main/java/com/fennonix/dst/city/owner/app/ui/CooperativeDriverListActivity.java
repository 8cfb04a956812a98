/*
 * Shows a paged list of the shipper's cooperating drivers, fetched from the server along with the
 * current location. The user can pull to refresh, load further pages, call a driver, delete one
 * after confirming, or look one up by phone number and add them. getHttpsHtml is the main loader:
 * it refills the shared data list and sets totalPage, which onLoadMoreRequested compares with
 * currentPage. A phone lookup replaces the list with the single driver found and clears isFahuo,
 * so the row button adds that driver; a successful add or delete reloads page 1. Any Order posted
 * on EventBus closes the screen.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.callback.MyStringTotalCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.OnClickListener;
import com.fennonix.dog.borunlibrary.view.ClearEditTextView;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dog.borunlibrary.view.WrapContentLinearLayoutManager;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CooperativeDriverListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专属车队
 */

public class CooperativeDriverListActivity extends BaseTitleAcitvity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CooperativeDriverListAdapter pullToRefreshAdapter;
    private View notDataView;
    /**
     * Delay in milliseconds that onRefresh waits before requesting page 1 again.
     */
    private int delayMillis = 1000;
    /**
     * Page count reported by the last non-empty list response; it starts at 1, so load-more
     * requests nothing until the server reports more pages.
     */
    int totalPage = 1;
    /**
     * Last page requested; onRefresh, addDriver and delDriver reset it to 1.
     */
    int currentPage = 1;

    /**
     * Backing list given to the adapter at creation and again through setNewData; getHttpsHtml and
     * getDriver clear and refill this same instance rather than making a new one.
     */
    List<Driver> data = new ArrayList<>();
    /**
     * True while the list shows the regular drivers, so the send button opens
     * ShipperForDriverActivity; getDriver sets it false so the button calls addDriver instead.
     */
    boolean isFahuo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackBtn();
        // The title-bar icon opens the phone-number popup for adding a driver, with empty strings
        // and no listener as arguments.
        setsubtTitlImage(R.mipmap.tianjiasiji_icon_yellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(v.getId());
                showAddDriverPopupWindow(CooperativeDriverListActivity.this, mSwipeRefreshLayout, "", "", null);
            }
        });

        setTitle("我的专属车队");
        setContentView(R.layout.activity_driver_list);
        // Registration lets onEventMainThread(Order) receive posted orders; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initView(View view) {
        // All view setup happens in setListView, which also creates the adapter.
        setListView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Hides the address view, configures the swipe layout and RecyclerView, and builds the empty
     * view before initAdapter runs; initAdapter needs mRecyclerView already set, because it
     * registers the load-more listener on it and attaches the adapter.
     */
    private void setListView() {
        findViewById(R.id.address).setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.white)));
        // The parent is used only for layout parameters, and the view is not attached; the adapter
        // shows it later through setEmptyView.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView image = (ImageView) notDataView.findViewById(R.id.icon_empty_image);
        image.setImageResource(R.mipmap.no_driver);
        TextView textView = (TextView) notDataView.findViewById(R.id.tv_empty);
        TextView titel_text_view = (TextView) notDataView.findViewById(R.id.tv_empty_titel);
        TextView tiaoxuo_text_view = (TextView) notDataView.findViewById(R.id.tv_tiaoguo);
        titel_text_view.setVisibility(View.VISIBLE);
        tiaoxuo_text_view.setVisibility(View.VISIBLE);
        titel_text_view.setText("您暂时还没有合作司机！\n");

        textView.setText("您可以添加熟悉的司机组建自有车队，车队建成后，您可同时知道车队所有司机的车型，位置，空闲或运输中，服务星级等，您可以直接给符合条件的司机下指定单，像自己的专业车队一样方便。");

        // Tapping the empty view goes through onRefresh, so the reload of page 1 comes after the
        // same delay as a pull-to-refresh.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // The extra text in the empty view opens the same add-driver popup as the title-bar icon.
        tiaoxuo_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDriverPopupWindow(CooperativeDriverListActivity.this, mSwipeRefreshLayout, "", "", null);
            }
        });
        initAdapter();

    }

    /**
     * Posts the page number with the current longitude and latitude; the callback receives the raw
     * body and the server's page count, and updates data, totalPage, isFahuo and the adapter.
     */
    public void getHttpsHtml(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("lng", MyApplication.mCurrentLon + "");
        params.put("lat", MyApplication.mCurrentLat + "");
        OkHttpUtil.postOkHttpUtil("https://city.example/shipper/my/driver", 122, new MyStringTotalCallback() {
            @Override
            public void onResponseResult(String response, int pageCount, int id) {
                LogUtils.e(response);
                // Turns pull-to-refresh back on, since onLoadMoreRequested disabled it while the
                // page loaded.
                mSwipeRefreshLayout.setEnabled(true);
                // A body of three characters or fewer counts as "no drivers", for example an empty
                // JSON array. It empties the list, so the empty view shows, and returns before
                // totalPage changes.
                if (response.length() <= 3) {
                    // 没数据
                    LogUtils.e(response);
                    data.clear();
                    pullToRefreshAdapter.setEmptyView(notDataView);
                    return;
                }

                // A longer body is read as a JSON array of Driver objects.
                List<Driver> driverList = new Gson().fromJson(response, new TypeToken<List<Driver>>() {
                }.getType());
                totalPage = pageCount;
                // Page 1, or a result with at most one page, replaces the list, so a driver found
                // by phone is no longer shown and the button sends again. Later pages are appended
                // to what is already shown.
                if (totalPage <= 1 || page == 1) {
                    data.clear();
                    isFahuo = true;
                }
                // Marks each listed driver as a normal row, unlike the single driver getDriver
                // shows.
                for (int i = 0; i < driverList.size(); i++) {
                    driverList.get(i).setFahuo(true);
                }
                data.addAll(driverList);
                // For example, with totalPage 3, page 2 arrives while page 1 is shown and its
                // drivers are appended, so setNewData receives both pages in one list.
                if (data.size() > 0) {
                    pullToRefreshAdapter.setNewData(data);
                } else {
                    pullToRefreshAdapter.setEmptyView(notDataView);
                }
            }

            @Override
            public void onResponseResultError(String error, int pageCount, int id) {
                // On failure the list is left as it was; only pull-to-refresh is turned back on.
                mSwipeRefreshLayout.setEnabled(true);
            }
        }, true, MyApplication.token, params);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a page loads. It is switched back on when the page arrives,
        // or when a later call finds no pages left.
        mSwipeRefreshLayout.setEnabled(false);
        // Example: with totalPage 3 and currentPage 1, the first call requests page 2 and the
        // second requests page 3. A third call finds 3 < 3 false and only re-enables
        // pull-to-refresh.
        if (currentPage < totalPage) {
            currentPage += 1;
            getHttpsHtml(currentPage);
            pullToRefreshAdapter.loadMoreEnd(true);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }

        // Ends the adapter's load-more state whichever branch ran; the new page appears later,
        // when its response calls setNewData.
        pullToRefreshAdapter.loadMoreEnd(true);

    }

    /**
     * Any Order posted to EventBus closes this screen; the method name asks EventBus to deliver it
     * on the main thread.
     */
    public void onEventMainThread(Order order) {
        finish();

    }

    private void initAdapter() {
        pullToRefreshAdapter = new CooperativeDriverListAdapter(data);
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        // One listener serves every clickable view in a row and picks the action by the clicked
        // view's id.
        pullToRefreshAdapter.setSubClickListener(new CooperativeDriverListAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View view, final Driver driver) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.image_send: {
                        LogUtils.e(driver);
                        // The flag stays false until the add succeeds. The reload on success then
                        // shows the full list in normal mode and sets it back to true.
                        if (isFahuo) {
                            intent = new Intent(CooperativeDriverListActivity.this, ShipperForDriverActivity.class);
                            intent.putExtra("driver", driver);
                            startActivity(intent);
                        } else {
                            addDriver(driver.getMobile());
                        }

                    }
                    break;
                    // Tapping the mobile field dials the driver's phone number.
                    case R.id.mobile:
                        LogUtils.e(driver);
                        PhoneUtils.dial(driver.getMobile());
                        break;
                    // Tapping the row itself asks for confirmation before the driver is deleted.
                    case R.id.parent_view:
                        LogUtils.e(driver);
                        AlertDialog.Builder builder = new AlertDialog.Builder(CooperativeDriverListActivity.this);//首先得到Builder对象

                        builder.setTitle("是否删除该司机");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the driver's id; a successful delete reloads page 1.
                                delDriver(driver.getId());
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        //参数都设置完成了，创建并显示出来
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The buttons exist only once the dialog is shown, so their colours are
                        // set after show().
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);//设置按钮上字的颜色
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                        break;
                    default:

                        break;
                }
            }
        });


    }

    /**
     * Sends the mobile number as part of the URL path with empty form parameters. On success it
     * reloads page 1, which clears the searched driver and sets isFahuo back to true; on failure
     * it shows the server's message.
     */
    public void addDriver(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtil.postOkHttpUtil("https://city.example/shipper/my/adddriver/mobile/" + mobile, 122, new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String response, String msg, int id) {
                currentPage = 1;
                getHttpsHtml(currentPage);
            }

            @Override
            public void onResponseResultError(String error, String msg, int id) {
                ToastUtils.showShort(msg);
            }
        }, true, MyApplication.token, params);

    }

    /**
     * Sends the driver id in the URL path. Success reloads page 1 from scratch; failure shows the
     * server's message and leaves the list unchanged.
     */
    public void delDriver(String id) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtil.postOkHttpUtil("https://city.example/shipper/my/deldriver/id/" + id, 122, new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String response, String msg, int id) {
                currentPage = 1;
                getHttpsHtml(currentPage);
            }

            @Override
            public void onResponseResultError(String error, String msg, int id) {
                ToastUtils.showShort(msg);
            }
        }, true, MyApplication.token, params);

    }

    /**
     * 设置窗口的透明度
     * bgAlpha  透明度
     */
    public void setBackgroundAlpha(float bgAlpha, Activity activity) {
        // The alpha applies to the given activity's whole window, so 0.5f dims everything behind
        // the popup and 1f restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 添加彈出窗口
     */
    public void showAddDriverPopupWindow(final Activity context, View parent, final String price_data, final String parameters_object, final OnClickListener onClickListener) {

        // Any exception while building or showing the popup is caught and printed.
        try {
            final PopupWindow pop = new PopupWindow(context);
            // Inflated without a parent; the PopupWindow sets the width to match the screen and
            // the height to wrap the content.
            final View view = context.getLayoutInflater().inflate(R.layout.add_driver_pop, null);
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(false);
            pop.setContentView(view);
            // The window is dimmed before the popup is shown; each way of closing the popup sets
            // the alpha back to 1f.
            setBackgroundAlpha(0.5f, context);//设置屏幕透明度
            // Shown centred in the window of the swipe layout.
            pop.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);//设置layout在PopupWindow中显示的位置
            final ClearEditTextView et_user_name;
            et_user_name = (ClearEditTextView) view.findViewById(R.id.et_user_name);

            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close icon dismisses the popup and restores the alpha; the dismiss
                    // listener then restores it a second time, which has no further effect.
                    pop.dismiss();
                    setBackgroundAlpha(1f, context);
                }
            });
            TextView tv_queding;
            tv_queding = (TextView) view.findViewById(R.id.tv_queding);
            tv_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone_num = et_user_name.getText().toString();

                    // The input must pass RegexUtils' exact mobile-number check; otherwise the
                    // field shakes, a toast appears and the popup stays open for correction.
                    if (!RegexUtils.isMobileExact(phone_num)) {
                        et_user_name.startShake(5);
                        ToastUtils.showShort("请输入正确的手机号码");
                        return;
                    }
                    // The lookup is only started here, and the popup closes at once without
                    // waiting for the result.
                    getDriver(phone_num);

                    pop.dismiss();
                    setBackgroundAlpha(1f, context);
                }
            });

            // Covers every other way the popup is dismissed, so the window never stays dimmed.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置屏幕透明度
                    setBackgroundAlpha(1f, context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the phone number under the key "id", with the current longitude and latitude, to look
     * up a single driver.
     */
    public void getDriver(String mobile) {

        Map<String, String> params = new HashMap<>();
        params.put("id", mobile + "");
        params.put("lng", MyApplication.mCurrentLon + "");
        params.put("lat", MyApplication.mCurrentLat + "");
        OkHttpUtil.postOkHttpUtil("https://city.example/shipper/index/getDriver", 122, new MyStringMsgCallback() {

            @Override
            public void onResponseResult(String response, String msg, int id) {
                // A body longer than three characters is read as one Driver object; a shorter one
                // means no driver was found, and a toast says the number is unregistered and an
                // invitation was sent.
                if (response.length() > 3) {
                    Driver driver = new Gson().fromJson(response, Driver.class);
                    // The found driver is marked setFahuo(false) and given work "1", then replaces
                    // the whole list as its only entry.
                    driver.setFahuo(false);
                    driver.setWork("1");
                    data.clear();
                    data.add(driver);
                    if (data.size() > 0) {
                        // Switches the send button into add mode until a successful add reloads
                        // the list.
                        isFahuo = false;
                        pullToRefreshAdapter.setNewData(data);
                    } else {
                        isFahuo = true;
                        pullToRefreshAdapter.setEmptyView(notDataView);
                    }
                } else {
                    ToastUtils.showShort("该手机号尚未注册，已经向该司机发出邀请！");

                }


            }

            @Override
            public void onResponseResultError(String error, String msg, int id) {
                // A failed lookup only shows the server's message and leaves the list as it was.
                ToastUtils.showShort(msg);
            }
        }, true, MyApplication.token, params);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

        pullToRefreshAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候加载数据
        // After delayMillis (1000 ms) the task resets to page 1 and requests it. It stops the
        // spinner and re-enables load-more straight away, without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getHttpsHtml(currentPage);
                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefreshAdapter.setEnableLoadMore(true);
            }

        }, delayMillis);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The first load uses currentPage, which is still 1 at this point.
        getHttpsHtml(currentPage);
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // The address view is hidden in setListView. When clicked, it opens
            // DeliveryAddressActivity in add mode and closes this screen.
            case R.id.address:
                Intent intent = new Intent(this, DeliveryAddressActivity.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a finished activity no longer receives Order
        // events.
        EventBus.getDefault().unregister(this);
    }


}
