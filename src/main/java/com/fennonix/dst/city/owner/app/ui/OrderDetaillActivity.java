/*
 * Shows one freight order, passed in through the intent extra "order". The screen has a header
 * with the order number, time and both addresses, and a three-page ViewPager of logistics, order
 * and map fragments kept in step with a radio group. A bottom bar sets its status text and buttons
 * from the payment and order status strings. onCreate binds views in the order initOrderView,
 * initView, initViewPager, then registers a network-change receiver that onDestroy removes. The
 * bottom buttons open cancel, driver, complaint, comment and payment flows; Alipay results return
 * from a worker thread to mHandler on the main thread, and QQ share results come back through
 * onActivityResult to the Tencent instance.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.netlib.NetWorkChangReceiver;
import com.fennonix.dog.borunlibrary.utils.Config;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.ShareUtils;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.MyFragmentPagerAdapter;
import com.fennonix.dst.city.owner.app.bean.Coupon;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.fragment.LogisticsInfoFragment;
import com.fennonix.dst.city.owner.app.fragment.MapInfoFragment;
import com.fennonix.dst.city.owner.app.fragment.OrderInfoFragment;
import com.fennonix.dst.city.owner.app.pay.alipay.AuthResult;
import com.fennonix.dst.city.owner.app.pay.alipay.PayResult;
import com.fennonix.dst.city.owner.app.utils.ActivityGoUtil;
import com.fennonix.dst.city.owner.app.utils.AlipayUtil;
import com.fennonix.dst.city.owner.app.utils.OnClickListener;
import com.fennonix.dst.city.owner.app.utils.SelectPicturePop;
import com.fennonix.dst.city.owner.app.utils.ShowAlertUtil;
import com.fennonix.dst.city.owner.app.utils.WXPayUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetaillActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroup;
    RadioButton rbOrder, rbEvaluation, rbMerchant;
    TextView start_add, start_address, end_add, end_address;
    TextView tv_order_id, tv_order_time;
    Button btn_canael_detail, btn_look_driver_detail, btn_pay_detail, btn_look_complaints;
    MapInfoFragment mMapInfoFragment;
    /**
     * The order being shown. It is read from the intent in onCreate, and every click listener
     * reads this field again at click time, so a later setmOrder changes what those listeners act
     * on.
     */
    Order mOrder;
    /**
     * Created only when the QQ share target is picked, and null until then; onActivityResult
     * checks it for null before forwarding a share result.
     */
    Tencent mTencent;
    /**
     * The row that holds the bottom buttons. It is hidden for a cancelled order (status 6), and on
     * the map page while the map fragment's own bottom view is shown during delivery.
     */
    LinearLayout btn_lin_order_statu;
    TextView tv_order_pay_staus, tv_order_msg_remind;
    private ViewPager viewPager;
    /**
     * Cancel reasons offered by showSingleChoiceDialog. The picked index plus one is sent as the
     * reason code, so the first entry sends 1 and the fifth sends 5.
     */
    String[] items = new String[]{"我不想发货了", "运单重复了", "重新下单", "运单临时取消了", "其他"};
    private ArrayList<Fragment> alFragment;
    /* 是否注册系统广播 */
    private boolean isRegistered = false;
    /**
     * Read only by qqShareListener.onCancel, which logs unless this equals 5; it starts at 1.
     */
    int shareType = 1;

    /**
     * Values of Message.what for mHandler: payV2 posts SDK_PAY_FLAG with the payment result map,
     * and SDK_AUTH_FLAG selects the authorisation-result branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created and registered in onCreate for Wi-Fi state, network state and connectivity
     * broadcasts; isRegistered guards the unregister in onDestroy.
     */
    private NetWorkChangReceiver netWorkChangReceiver;

    /**
     * The order must be read before the init methods run, because initViewPager parses its id.
     * initOrderView and initView (through initBottomView) bind the fields that setViewValue and
     * initBottomViewValue later write to, and initViewPager needs the viewPager bound by initView.
     * Neither value method is called here, so the header texts and bottom buttons keep their
     * layout state until some caller runs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be a non-null Order, since the code below and initViewPager call its
        // getters without a null check.
        mOrder = (Order) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_order_detail);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        // Declared final so the anonymous listener can use it as the anchor view of the share
        // popup.
        final ImageView share_weixin = (ImageView) findViewById(R.id.share_weixin);
        share_weixin.setVisibility(View.VISIBLE);
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup reports the chosen target through onPayClick's first argument.
                // "ali" shares through ShareUtils with type 2, "qq" goes through the Tencent SDK,
                // and any other value shares with type 1. The coupon and id arguments are not used
                // in this listener.
                SelectPicturePop.showSharePopupWindow(OrderDetaillActivity.this, share_weixin, "", new OnClickListener() {
                    @Override
                    public void onPayClick(String payType, int couponId, String id) {
                        // Summary text for every target. The plate and driver name are added only
                        // when the order has a driver with a non-null plate; otherwise the generic
                        // line is used.
                        String contun;
                        Driver mDriver = mOrder.getDriver();
                        if (mDriver != null && mDriver.getNumber_plates() != null) {
                            contun = "亲,我发了一单货,车牌[" + mDriver.getNumber_plates() + "]  司机:" + mDriver.getName() + ",车上还有空间,可以顺路免费捎带!";
                        } else {
                            contun = "亲,我发了一单货,车上还有空间,可以顺路免费捎带!";
                        }
                        // Both WeChat branches check Config.isWX first. When it returns false they
                        // only show a toast asking the user to install WeChat, and nothing is
                        // shared.
                        if (payType.equals("ali")) {
                            LogUtils.e("朋友圈");
                            if (Config.isWX(OrderDetaillActivity.this)) {
                                ShareUtils.sheare_tyep(2, "https://city.freight-app.example/web/index.html#/LogisticsInfo?id=" + mOrder.getId(), "亲，我用城市货的发了一单货，车上空间还很多，可以顺路免费为你捎带！", contun, "http://i.gtimg.cn/open/app_icon/06/92/04/32/1106920432_50_m.png", OrderDetaillActivity.this);
                            } else {
                                ToastUtils.showShort("请先安装微信");
                            }
                        } else if (payType.equals("qq")) {
                            LogUtils.e("qq");
                            // A new Tencent instance is created on each QQ share and kept in
                            // mTencent, so share() can use it and onActivityResult can pass the
                            // share result back to it.
                            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", OrderDetaillActivity.this);
                            share(mOrder, contun);
                        } else {
                            if (Config.isWX(OrderDetaillActivity.this)) {
                                ShareUtils.sheare_tyep(1, "https://city.freight-app.example/web/index.html#/LogisticsInfo?id=" + mOrder.getId(), mOrder.getStart_add() + "--->" + mOrder.getEnd_add(), contun, "http://i.gtimg.cn/open/app_icon/06/92/04/32/1106920432_50_m.png", OrderDetaillActivity.this);
                            } else {
                                ToastUtils.showShort("请先安装微信");
                            }
                        }
                    }
                });
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("运单详情");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetaillActivity.this.finish();
            }
        });
        // The order of these calls matters: initViewPager uses viewPager, which initView binds,
        // and it parses the id of the mOrder read above.
        initOrderView();
        initView();
        initViewPager();
        // 注册网络状态变化的系统广播
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter);
        // Set only after registerReceiver returns, so onDestroy unregisters only a receiver that
        // was actually registered.
        isRegistered = true;
    }

    /**
     * Builds the QQ share bundle from the given order. The title runs from the start area to the
     * end area, the target is the order's logistics page, the summary is the caller's text and the
     * app name gets a suffix. mTencent must already be set, as the "qq" branch in onCreate does
     * just before calling this, or shareToQQ is called on null.
     */
    public void share(Order mOrder, String contun) {
        Bundle params = new Bundle();
        params.putString("title", mOrder.getStart_add() + "--->" + mOrder.getEnd_add());
        params.putString("targetUrl", "https://city.freight-app.example/web/index.html#/LogisticsInfo?id=" + mOrder.getId());
        params.putString("summary", contun);
        params.putString("imageUrl", "http://i.gtimg.cn/open/app_icon/06/92/04/32/1106920432_50_m.png");
        params.putString("appName", AppUtils.getAppName() + "-专业、低价");
        mTencent.shareToQQ(OrderDetaillActivity.this, params, qqShareListener);
    }

    /**
     * Receives the QQ share outcome. Cancel and complete only log; an error also shows the SDK's
     * error message as a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (shareType != 5) {
                LogUtils.e("onCancel: ");
            }
        }

        @Override
        public void onComplete(Object response) {
            LogUtils.e("onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            LogUtils.e("onError: " + e.errorMessage, "e");
            ToastUtils.showShort(e.errorMessage);
        }
    };

    /**
     * Binds the pager and the tab radio group, then the bottom bar. Registering this activity as
     * the group's listener routes tab checks to page changes through onCheckedChanged.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbOrder = (RadioButton) findViewById(R.id.rb_order);
        rbEvaluation = (RadioButton) findViewById(R.id.rb_evaluation);
        rbMerchant = (RadioButton) findViewById(R.id.rb_merchant);
        radioGroup.setOnCheckedChangeListener(this);
        initBottomView();
    }

    public Order getmOrder() {
        return mOrder;
    }

    /**
     * Only replaces the field. The header and bottom bar change only when setViewValue and
     * initBottomViewValue run again, though click listeners see the new order at once.
     */
    public void setmOrder(Order mOrder) {
        this.mOrder = mOrder;
    }

    /**
     * Fills the header from mOrder, with the time formatted by TimeUtilsFennonix without the year.
     * initOrderView must have bound the text views first, or setText is called on null.
     */
    public void setViewValue() {
        tv_order_id.setText("运单号：" + mOrder.getOrder_sn());
        tv_order_time.setText(TimeUtilsFennonix.stampToDateAndTimeNoYear(mOrder.getTime()));
        start_add.setText(mOrder.getStart_add());
        start_address.setText(mOrder.getStart_address());
        end_add.setText(mOrder.getEnd_add());
        end_address.setText(mOrder.getEnd_address());
    }

    /**
     * Sets the bottom bar from mOrder in two ladders. A pay_status of "1" goes straight to the
     * order-status ladder. Otherwise a cancelled order hides the bar; pay equal to 1 runs the same
     * ladder; any other pay shows the unpaid state. That unpaid path then adds the pay-pending
     * cancel, a status "4" override and the pay listener. Each check calls equals on its value, so
     * pay_status, order_status, complaints_status and is_comment must be non-null. initBottomView
     * must have run first.
     */
    public void initBottomViewValue() {
        // Paid path: the pay button is hidden, and the code branches on order_status "0" to "6".
        // Any other status leaves the remaining views as they were before this call.
        if (mOrder.getPay_status().equals("1") || mOrder.getPay_status() == "1") {
            btn_pay_detail.setVisibility(View.GONE);
            // Not yet accepted, so there is no driver to show. Only the reminder text and the
            // cancel button are made visible.
            if (mOrder.getOrder_status() == "0" || mOrder.getOrder_status().equals("0")) {
                tv_order_pay_staus.setText("未接单");
                btn_look_driver_detail.setVisibility(View.GONE);
                tv_order_msg_remind.setVisibility(View.VISIBLE);
                btn_canael_detail.setVisibility(View.VISIBLE);
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("未接订单 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
            } else if (mOrder.getOrder_status() == "1" || mOrder.getOrder_status().equals("1")) {
                tv_order_pay_staus.setText("已接单");
                tv_order_msg_remind.setVisibility(View.VISIBLE);
                btn_look_driver_detail.setVisibility(View.VISIBLE);
                btn_canael_detail.setVisibility(View.VISIBLE);
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("y已接订单 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
                btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                        LogUtils.e("已接订 单查看司机");
                    }
                });
            } else if (mOrder.getOrder_status() == "2" || mOrder.getOrder_status().equals("2")) {
                tv_order_pay_staus.setText("已开始服务");
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已开始服务 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
                btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                        LogUtils.e("已开始服务 查看司机");
                    }
                });
            } else if (mOrder.getOrder_status() == "3" || mOrder.getOrder_status().equals("3")) {
                tv_order_pay_staus.setText("已抵达发货地");
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已抵达发货地 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
                btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已抵达发货地 查看司机");
                        ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                    }
                });
            } else if (mOrder.getOrder_status() == "4" || mOrder.getOrder_status().equals("4")) {
                tv_order_pay_staus.setText("已启运");
                btn_canael_detail.setVisibility(View.GONE);
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已启运 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
                btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已启运 查看司机");
                        ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                    }
                });
            } else if (mOrder.getOrder_status() == "5" || mOrder.getOrder_status().equals("5")) {
                tv_order_pay_staus.setText("已完成");
                if (mOrder.getComplaints_status().equals("1") || mOrder.getComplaints_status() == "1") {
                    btn_canael_detail.setVisibility(View.GONE);
                } else {
                    btn_canael_detail.setText("投诉");
                    if (mOrder.getComplaints_status().equals("0") || mOrder.getComplaints_status() == "0") {
                        btn_canael_detail.setVisibility(View.VISIBLE);
                    } else {
                        btn_canael_detail.setVisibility(View.GONE);
                    }
                }
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已完成 取消 投诉");
                        ActivityGoUtil.goComplaintActivity(OrderDetaillActivity.this, mOrder);
                    }
                });
                // The driver button becomes the comment button. If is_comment is "1", a comment
                // exists and the click shows its content, star and label in a popup; otherwise the
                // click opens the comment screen.
                if (mOrder.getIs_comment() == "1" || mOrder.getIs_comment().equals("1")) {
                    btn_look_driver_detail.setText("查看评价");
                } else {
                    btn_look_driver_detail.setText("评价");
                }
                LogUtils.e(btn_look_complaints + "   " + mOrder);
                // The complaints button is reused to show the driver, because the driver button
                // now handles comments in this state.
                btn_look_complaints.setVisibility(View.VISIBLE);
                btn_look_complaints.setText("查看司机");
                btn_look_complaints.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已完成 查看司机  ");
                        ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_complaints, OrderDetaillActivity.this);
                    }
                });
                btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("已完成 查看司机 评价");
                        if (mOrder.getIs_comment() == "1" || mOrder.getIs_comment().equals("1")) {
                            SelectPicturePop.showCommentPopupWindow(OrderDetaillActivity.this, btn_look_driver_detail, mOrder.getContent(), mOrder.getStar(), mOrder.getLabel(), null);
                        } else {
                            ActivityGoUtil.goCommentActivity(OrderDetaillActivity.this, mOrder);
                        }
                    }
                });
                LogUtils.e(btn_look_complaints + "   " + mOrder);
            } else if (mOrder.getOrder_status() == "6" || mOrder.getOrder_status().equals("6")) {
                tv_order_pay_staus.setText("已取消");
                btn_lin_order_statu.setVisibility(View.GONE);
            }
        } else {
            // Not paid according to pay_status. A cancelled order is handled first, so none of the
            // later unpaid steps run for it.
            if (mOrder.getOrder_status() == "6" || mOrder.getOrder_status().equals("6")) {
                tv_order_pay_staus.setText("已取消");
                LogUtils.e(btn_lin_order_statu);
                btn_lin_order_statu.setVisibility(View.GONE);
            } else {
                // A pay value of 1 is handled like a paid order: the branches below repeat the
                // paid ladder case for case.
                if (mOrder.getPay() == 1) {
                    btn_pay_detail.setVisibility(View.GONE);
                    if (mOrder.getOrder_status() == "0" || mOrder.getOrder_status().equals("0")) {
                        tv_order_pay_staus.setText("未接单");
                        btn_look_driver_detail.setVisibility(View.GONE);
                        tv_order_msg_remind.setVisibility(View.VISIBLE);
                        btn_canael_detail.setVisibility(View.VISIBLE);
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("未接订单 取消");
                                ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                            }
                        });
                    } else if (mOrder.getOrder_status() == "1" || mOrder.getOrder_status().equals("1")) {
                        tv_order_pay_staus.setText("已接单");
                        tv_order_msg_remind.setVisibility(View.VISIBLE);
                        btn_look_driver_detail.setVisibility(View.VISIBLE);
                        btn_canael_detail.setVisibility(View.VISIBLE);
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("y已接订单 取消");
                                ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                            }
                        });
                        btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                                LogUtils.e("已接订 单查看司机");
                            }
                        });
                    } else if (mOrder.getOrder_status() == "2" || mOrder.getOrder_status().equals("2")) {
                        tv_order_pay_staus.setText("已开始服务");
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已开始服务 取消");
                                ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                            }
                        });
                        btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                                LogUtils.e("已开始服务 查看司机");
                            }
                        });
                    } else if (mOrder.getOrder_status() == "3" || mOrder.getOrder_status().equals("3")) {
                        tv_order_pay_staus.setText("已抵达发货地");
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已抵达发货地 取消");
                                ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                            }
                        });
                        btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已抵达发货地 查看司机");
                                ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                            }
                        });
                    } else if (mOrder.getOrder_status() == "4" || mOrder.getOrder_status().equals("4")) {
                        tv_order_pay_staus.setText("已启运");
                        btn_canael_detail.setVisibility(View.GONE);
                        LogUtils.e(mOrder);
                        LogUtils.e(btn_canael_detail.getVisibility());
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已启运 取消");
                                ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                            }
                        });
                        btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已启运 查看司机");
                                ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                            }
                        });
                    } else if (mOrder.getOrder_status() == "5" || mOrder.getOrder_status().equals("5")) {
                        tv_order_pay_staus.setText("已完成");
                        if (mOrder.getComplaints_status().equals("1") || mOrder.getComplaints_status() == "1") {
                            btn_canael_detail.setVisibility(View.GONE);
                        } else {
                            btn_canael_detail.setText("投诉");
                            if (mOrder.getComplaints_status().equals("0") || mOrder.getComplaints_status() == "0") {
                                btn_canael_detail.setVisibility(View.VISIBLE);
                            } else {
                                btn_canael_detail.setVisibility(View.GONE);
                            }
                        }
                        btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已完成 取消 投诉");
                                ActivityGoUtil.goComplaintActivity(OrderDetaillActivity.this, mOrder);
                            }
                        });
                        if (mOrder.getIs_comment() == "1" || mOrder.getIs_comment().equals("1")) {
                            btn_look_driver_detail.setText("查看评价");
                        } else {
                            btn_look_driver_detail.setText("评价");
                        }
                        LogUtils.e(btn_look_complaints + "   " + mOrder);
                        btn_look_complaints.setVisibility(View.VISIBLE);
                        btn_look_complaints.setText("查看司机");
                        btn_look_complaints.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已完成 查看司机  ");
                                ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_complaints, OrderDetaillActivity.this);
                            }
                        });
                        btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("已完成 查看司机 评价");
                                if (mOrder.getIs_comment() == "1" || mOrder.getIs_comment().equals("1")) {
                                    SelectPicturePop.showCommentPopupWindow(OrderDetaillActivity.this, btn_look_driver_detail, mOrder.getContent(), mOrder.getStar(), mOrder.getLabel(), null);
                                } else {
                                    ActivityGoUtil.goCommentActivity(OrderDetaillActivity.this, mOrder);
                                }
                            }
                        });
                        LogUtils.e(btn_look_complaints + "   " + mOrder);
                    } else if (mOrder.getOrder_status() == "6" || mOrder.getOrder_status().equals("6")) {
                        tv_order_pay_staus.setText("已取消");
                        btn_lin_order_statu.setVisibility(View.GONE);
                    }
                } else {
                    // Any other pay value means payment is still pending, so the driver button is
                    // hidden and the pay button shown.
                    tv_order_pay_staus.setText("未支付");
                    btn_look_driver_detail.setVisibility(View.GONE);
                    btn_pay_detail.setVisibility(View.VISIBLE);
                }
                // For an order waiting for payment (not pay on delivery, whose branch above set
                // its own buttons) the cancel button is shown with the pay-pending cancel.
                if (mOrder.getPay() != 1) {
                btn_canael_detail.setVisibility(View.VISIBLE);
                btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("待支付 取消");
                        ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                    }
                });
                }

                // Runs after the pay-pending cancel setup, so a shipped order still ends with
                // cancel hidden. For example, pay_status "0", pay 0 and order_status "4" first
                // show "未支付" with a visible cancel button; this block then changes the text to
                // "已启运" and hides cancel again. With pay 1 it repeats what the ladder already did.
                if (mOrder.getOrder_status() == "4" || mOrder.getOrder_status().equals("4")) {
                    tv_order_pay_staus.setText("已启运");
                    btn_canael_detail.setVisibility(View.GONE);
                    LogUtils.e(mOrder);
                    LogUtils.e(btn_canael_detail.getVisibility());
                    btn_canael_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("已启运 取消");
                            ShowAlertUtil.showSingleChoiceDialog(OrderDetaillActivity.this, mOrder.getId());
                        }
                    });
                    btn_look_driver_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("已启运 查看司机");
                            ShowAlertUtil.getDriver(mOrder.getDriver_id(), btn_look_driver_detail, OrderDetaillActivity.this);
                        }
                    });
                }
                // Attached on every non-cancelled unpaid path, including pay 1, where the button
                // is hidden. The popup gets the order amount and reports the method and chosen
                // coupon id. "ali" pays through AlipayUtil, and any other method pays through
                // WXPayUtil once Config.isWX passes; both use the order number.
                btn_pay_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("待支付 支付");
                        SelectPicturePop.showPayPopupWindow(OrderDetaillActivity.this, mOrder, btn_pay_detail, mOrder.getOrder_amount(), false, new OnClickListener() {
                            @Override
                            public void onPayClick(String payType, int couponId, String id) {
                                if (payType.equals("ali")) {
                                    AlipayUtil.getInstance().pay(mOrder.getOrder_sn(), OrderDetaillActivity.this, couponId);
                                } else {
                                    if (Config.isWX(OrderDetaillActivity.this)) {
                                        WXPayUtil.getInstance().pay(mOrder.getOrder_sn(), OrderDetaillActivity.this, couponId);
                                    } else {
                                        ToastUtils.showShort("请先安装微信");
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Binds the bottom-bar views that initBottomViewValue writes to, and sets the reminder text
     * from the application-wide value returned by getJiedan.
     */
    private void initBottomView() {
        btn_lin_order_statu = (LinearLayout) findViewById(R.id.btn_lin_order_statu1);
        btn_canael_detail = (Button) findViewById(R.id.btn_canael_detail);
        btn_look_driver_detail = (Button) findViewById(R.id.btn_look_driver_detail);
        btn_pay_detail = (Button) findViewById(R.id.btn_pay_detail);
        btn_look_complaints = (Button) findViewById(R.id.btn_complaints);
        tv_order_pay_staus = (TextView) findViewById(R.id.tv_order_pay_staus);
        tv_order_msg_remind = (TextView) findViewById(R.id.tv_order_msg_remind);
        tv_order_msg_remind.setText(MyApplication.getmInstance().getJiedan());
    }

    /**
     * Requests Alipay order data from the server for this order, with type "ali" and request id
     * 111, and hands the raw response string to payV2. Exceptions thrown while starting the
     * payment are printed and dropped; an error response is only logged.
     */
    private void pay() {
        Map<String, String> map = new HashMap<>();
        map.put("id", mOrder.getId());
        map.put("type", "ali");
        OkHttpUtil.postOkHttpUtil("https://city.freight-app.example/shipper/index/pay", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int id) {
                LogUtils.e(response);
                try {
                    payV2(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseResultError(String response, int id) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, map);
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    public void payV2(final String orderInfo) {
        // The Alipay call runs on a new thread, not the caller's. Its result map is posted to
        // mHandler, so the toast and the screen change happen on the main thread where mHandler
        // was created.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetaillActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.e(result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread. Results posted from the payment thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map<String, String> that payV2 put there; the cast is
                    // unchecked, hence the suppression.
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.e(payResult.getResult());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the payment-success screen opens and this detail screen
                        // finishes. Every other status only shows a failure toast, and the screen
                        // stays as it was.
                        ToastUtils.showShort("支付成功");
                        Intent mIntent = new Intent(OrderDetaillActivity.this, PaymentSuccessActivity.class);
                        startActivity(mIntent);
                        OrderDetaillActivity.this.finish();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                // Builds an AuthResult from the posted map and shows its auth code in both the
                // success and the failure toast.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked") AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShort("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Lists the reasons in items with the first one preselected. A tap sends that reason code at
     * once and closes the dialog; there is no confirm button. For example, tapping "其他" at index 4
     * sends reason 5.
     */
    private void showSingleChoiceDialog() {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(OrderDetaillActivity.this);
        singleChoiceDialog.setTitle("单选对话框");
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //which 为你选择的下标 再通过下标和数组建立对应关系取出相应的字符进行操作了
                getHttpsHtml(which + 1);
                dialog.dismiss();
            }
        });
        singleChoiceDialog.create().show();
    }

    /**
     * Posts the order id and reason code, then shows the server's msg in a dialog. Only errcode
     * "1" adds the "取消运单" button, whose click runs reason(). Any other errcode shows msg with just
     * a close button, and the error callback does nothing.
     */
    public void getHttpsHtml(int resu) {
        Map<String, String> map = new HashMap<>();

        map.put("id", "" + mOrder.getId());
        map.put("reason", "" + resu);
        OkHttpUtil.postOkHttpUtil("https://city.freight-app.example/shipper/my/getReason", 122, new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String errcode, String msg, int id) {
                if (errcode.equals("1") || errcode == "1") {
                    new AlertDialog.Builder(OrderDetaillActivity.this).setTitle("提示").setMessage("" + msg).setPositiveButton("取消运单", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            reason();
                        }
                    }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    new AlertDialog.Builder(OrderDetaillActivity.this).setTitle("提示").setMessage("" + msg).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

            @Override
            public void onResponseResultError(String data, String msg, int id) {

            }
        }, true, MyApplication.token, map);
    }

    /**
     * Posts the order id with reason code 3 to the cancel endpoint, using the same request id as
     * getHttpsHtml. A normal response shows a success toast and an error response is ignored; the
     * screen itself is not refreshed or closed here.
     */
    public void reason() {
        Map<String, String> map = new HashMap<>();

        map.put("id", "" + mOrder.getId());
        map.put("reason", "" + 3);
        OkHttpUtil.postOkHttpUtil("https://city.freight-app.example/shipper/my/reason", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String data, int id) {
                ToastUtils.showShort("取消成功");
            }

            @Override
            public void onResponseResultError(String data, int id) {

            }
        }, true, MyApplication.token, map);
    }

    /**
     * Hides the btn_lin row and binds the header text views that setViewValue fills.
     */
    private void initOrderView() {
        ((LinearLayout) findViewById(R.id.btn_lin)).setVisibility(View.GONE);
        end_add = (TextView) findViewById(R.id.end_add);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        start_address = (TextView) findViewById(R.id.start_address);
        start_add = (TextView) findViewById(R.id.start_add);
        end_address = (TextView) findViewById(R.id.end_address);
    }

    /**
     * Builds three pages in a fixed order: logistics at 0, order info at 1 and map at 2, each
     * given the order id parsed as an int. A non-numeric id therefore throws NumberFormatException
     * here, during onCreate. The map fragment is also kept in mMapInfoFragment so that page
     * selection can toggle its bottom view.
     */
    private void initViewPager() {
        alFragment = new ArrayList<>();
        alFragment.add(new LogisticsInfoFragment(Integer.parseInt(mOrder.getId())));
        alFragment.add(new OrderInfoFragment(Integer.parseInt(mOrder.getId())));
        mMapInfoFragment = new MapInfoFragment(Integer.parseInt(mOrder.getId()));
        alFragment.add(mMapInfoFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), alFragment));

        viewPager.setCurrentItem(0);
        // Keeps the tabs in step with swipes. Page 0 checks rb_evaluation, page 1 checks rb_order
        // and page 2 checks rb_merchant, the reverse of the mapping in onCheckedChanged; each
        // check fires onCheckedChanged, which asks for the page already selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The order status must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException on every page change. Statuses run from 0 (not accepted)
                // to 6 (cancelled); an order not loaded yet (e.g. from a message) counts as 0.
                int order_status = mOrder.getOrder_status() == null ? 0 : Integer.parseInt(mOrder.getOrder_status());
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rb_evaluation);
                        // Pages 0 and 1 show the bar unless the order is cancelled, which undoes
                        // any hiding done on the map page.
                        if (order_status == 6) {
                            btn_lin_order_statu.setVisibility(View.GONE);
                        } else {
                            btn_lin_order_statu.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_order);
                        // This VISIBLE is overridden just below when the order is cancelled.
                        btn_lin_order_statu.setVisibility(View.VISIBLE);
                        if (order_status == 6) {
                            btn_lin_order_statu.setVisibility(View.GONE);
                        } else {
                            btn_lin_order_statu.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_merchant);
                        // While the order is under way (status 1 to 4), the map's bottom view
                        // takes the place of the bar. For example, status 3 shows the map bottom
                        // and hides the bar; status 0 or 5 shows the bar and hides the map bottom;
                        // status 6 hides both.
                        if (order_status > 0 && order_status < 5) {
                            mMapInfoFragment.setBottomVisible(true);
                            btn_lin_order_statu.setVisibility(View.GONE);
                        } else {
                            if (order_status == 6) {
                                btn_lin_order_statu.setVisibility(View.GONE);
                            } else {
                                btn_lin_order_statu.setVisibility(View.VISIBLE);
                            }
                            mMapInfoFragment.setBottomVisible(false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps each tab to its page without the scroll animation: rb_evaluation to 0, rb_order to 1
     * and rb_merchant to 2. Other ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_order:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_evaluation:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_merchant:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Request code 4 with data carries a Coupon in the "coupon" extra, which is handed to
     * SelectPicturePop.setPopViewUpdate. QQ and QZone share results are forwarded only with
     * RESULT_OK, and only if the QQ share branch has created mTencent; every other result is only
     * logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("date" + data);
        if (requestCode == 4 && data != null) {
            Coupon mCoupon = (Coupon) data.getSerializableExtra("coupon");
            SelectPicturePop.setPopViewUpdate(mCoupon);
        } else if ((requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) && resultCode == RESULT_OK) {
            if (mTencent != null) {
                mTencent.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Unregisters only if onCreate reached the registration; unregisterReceiver on a receiver that
     * was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegistered) unregisterReceiver(netWorkChangReceiver);
    }
}
