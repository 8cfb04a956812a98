/*
 * Main shipper screen: a map locates the user and turns the map centre into the sender address.
 * Around it sits a form for the sender, one main receiver, up to four extra receiver rows, a
 * vehicle type and a pickup time, plus a panel that shows the latest order. Location fixes trigger
 * the first-time loads: the city title, markers for nearby drivers and vehicle prices. EventBus
 * events refresh the order panel, open dialogs or reset the form. Picker screens report back
 * through onActivityResult into shippingFahuo, shippingShouhuo and row tags, which getAddress and
 * index read to post the order.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.permission.BasePermisitionActivity;
import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dog.borunlibrary.permission.impl.QuestPermissionListener;
import com.fennonix.dog.borunlibrary.transform.GlideCircleTransform;
import com.fennonix.dog.borunlibrary.update.CustomVersionDialogActivity;
import com.fennonix.dog.borunlibrary.update.DemoService;
import com.fennonix.dog.borunlibrary.utils.FaHuoTimePop;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.LoginAgain;
import com.fennonix.dog.borunlibrary.utils.NeedLogin;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.OnClickListener;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dog.borunlibrary.view.CommomDialog;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.ViewPagerAdapter;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.bean.Clean;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Exit;
import com.fennonix.dst.city.owner.app.bean.HandPrice;
import com.fennonix.dst.city.owner.app.bean.NearbyDriver;
import com.fennonix.dst.city.owner.app.bean.NewOrder;
import com.fennonix.dst.city.owner.app.bean.Notice;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.fennonix.dst.city.owner.app.jupshreceiver.TagAliasOperatorHelper;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.ShowAlertUtil;
import com.fennonix.dst.city.owner.app.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The activity is its own click, sensor and POI-result listener. Orientation sensor readings turn
 * the arrow of the location dot.
 */
public class OwnerMainActivity extends BasePermisitionActivity implements View.OnClickListener, SensorEventListener, OnGetPoiSearchResultListener {

    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    /**
     * The request code for CarPriceListActivity.
     */
    public static final int chooseCarTpye = 1101;

    /**
     * City from the first location fix that has one. It is sent as city with each order and used
     * to fetch prices, and it stays empty until such a fix arrives.
     */
    String currentCity = "";
    /**
     * Time of the last Back press that showed the exit hint. A second press within 2000 ms of it
     * ends the process.
     */
    private long mExitTime;
    LocationClient mLocClient;
    /**
     * One listener instance, registered on every LocationClient that initMyLocation creates.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private SensorManager mSensorManager;// 声明sensormanager
    private GeoCoder mSearch;
    OnGetGeoCoderResultListener listener;
    private Context mContext;
    private MyLocationData locData;
    BitmapDescriptor mCurrentMarker;

    /**
     * Previous azimuth reading, which onSensorChanged compares each new reading against.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Starting coordinates for sensor-driven location data, replaced by the first fix.
     */
    private double mCurrentLat = 22.542496;
    private double mCurrentLon = 113.962019;
    private float mCurrentAccracy;// 记录当前的精度

    /**
     * While true, the next fix reloads the city-dependent data and recenters the map. A fix with a
     * city clears it; locationAgain and setViewNomal set it back.
     */
    boolean isFirstLoc = true;
    /**
     * Next view id for an add button created by addContent. It rises by one per block, so each
     * LEFT_OF rule points at the add button of its own block.
     */
    private int btnIDIndex = 1000;

    private LinearLayout llContentView;
    ImageButton ibn_add;
    private int iETContentHeight = 0;
    private float fDimRatio = 1.0f;
    private MapView mMapView = null;
    ViewPager mViewPager;
    ImageView avator, subtitle, dibiao, img_back, iv_shouqi, iv_shouqi_red;
    TextView name, order_amount, order_num, tv_fahuo_address, tv_shouhuo_address, tv_shouhuo_phone, tv_fahuo_phone,
            chedui, tv_order_msg, tv_order_pay_staus, fahuo_time, end_address, end_add, start_address, start_add, tv_order_id,
            tv_red, img_send, tv_shouhuohuo, tv_fahuo, title;
    View order_msg;

    ImageButton fahuo_address, ib_fahuoshow, ib_fahuo;
    ToggleButton tglSound;

    /**
     * "1" means an immediate order and "0" a scheduled one. tglSound sets it, it is posted as
     * is_now, and it decides how index fills time.
     */
    String is_now = "1";
    BaiduMap mBaiduMap;
    Button requestLocButton;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    boolean isFirst = false;
    /**
     * Set once the user picks a sender in the address screen. While true, reverse-geocode results
     * no longer overwrite the sender; setViewNomal clears it.
     */
    boolean isChoose = false;
    ViewPagerAdapter adapter;
    LinearLayout lin_fahuo_icon, shou_lin, line_fahuo, address_info, fahuo, lin_shouhuo;
    LinearLayout lin_cartype, car_id_type, id_bg;
    private int day;
    Calendar mycalendar;
    private ImageView iv_point_again;
    private int month;
    private int year;
    DrawerLayout mDrawerLayout;
    LinearLayout content_view;
    CommomDialog show;
    LinearLayout lin_time;
    /**
     * Holds the id of the chosen CarPrice, not its car_type field. Empty means none chosen, and
     * index then refuses to post.
     */
    String car_type = "";
    /**
     * Key in conditions of the extra receiver row whose picker is open. onActivityResult uses it
     * to find the row to fill.
     */
    private int currClickId = 0;
    /**
     * Child index in content_view where the next extra row is inserted. Rows start at child 3, so
     * the value stays 3 plus the row count: createConditon raises it and each delete button lowers
     * it.
     */
    private int position = 3;
    /**
     * Extra receivers in row-key order, rebuilt by every getAddress call.
     */
    List<Shipping> shippingList = new ArrayList<Shipping>();
    /**
     * Sender and main receiver; the send button posts only when both are set. shippingShouhuo is
     * filled only by the pickers, shippingFahuo also by the map.
     */
    Shipping shippingFahuo, shippingShouhuo;
    private Calendar birthdayTime = Calendar.getInstance();
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());
    private LinkedList<ImageButton> listIBTNAdd;
    private LinkedList<ImageButton> listIBTNDel;
    private EditText etContent1;
    /**
     * Extra receiver rows keyed by itemId. Deleting a row removes its entry, and removeViews uses
     * the entry count.
     */
    Map<Integer, LinearLayout> conditions = new TreeMap<>();
    /**
     * Key for the next row. It only grows, so keys of deleted rows are not reused until
     * setViewNomal resets it to 0.
     */
    int itemId = 0;
    /**
     * JSON array built by getAddress, with the main receiver first and then the extra rows; index
     * posts it as address.
     */
    String json = "";
    /**
     * Latest order built by getNewOrder; tapping the order panel passes it to the detail screen.
     * It is null until an order arrives.
     */
    Order mOrder;
    /**
     * remark and label come back from the sender-address screen and are posted with the order;
     * remark is also passed back into that screen to prefill it.
     */
    String remark = "";
    String label = "";// 标签
    ArrayList<View> viewContainter;
    private List<View> listViews = null;
    /**
     * Vehicle prices in ViewPager page order, so a page position indexes straight into this list.
     */
    List<CarPrice> data = new ArrayList<>();
    private int index = 0;
    /**
     * Receiver list from getAddress. After a successful post the sender is inserted at index 0,
     * and the whole list goes to the next screen.
     */
    List<Shipping> shippingsGo = new ArrayList<>();

    /**
     * 监听地图状态变化，停止移动后反查中心点地址
     */
    private void setMap() {
        try {
            // An empty MapStatus is applied first, then the change listener. setMap runs on every
            // location fix, and each setOnMapStatusChangeListener call replaces the previous
            // listener rather than stacking another.
            MapStatus ms = new MapStatus.Builder()
                    .build();
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);

            mBaiduMap.setMapStatus(msu);
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // The centre is read from the map itself. The answer arrives in
                    // onGetReverseGeoCodeResult from getGeo, so mSearch must already exist when
                    // the map first settles.
                    LatLng target = mBaiduMap.getMapStatus().target;
                    LogUtils.e(target.toString() + " result");
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the stored token and uid into MyApplication before anything else, because the
     * requests and login checks below read them from there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        MyApplication.token = PreferencesDB.getInstance().getToken();
        MyApplication.uid = PreferencesDB.getInstance().getUid();
        setContentView(R.layout.activity_owner_main);
        // initView runs only from the two grant callbacks. After a denial no view field is set,
        // which is why onResume, onPause and onDestroy check for null first.
        requestRuntimePermission(PermissionUsage.ALL, new QuestPermissionListener() {
            @Override
            public void doAllPermissionGrant() {

                initView();

            }

            @Override
            public void denySomePermission() {
                onResumeCheckPermission();
            }

            @Override
            public void doAllPermissionAllow() {
                LogUtils.e("有所有权限");
                initView();
            }
        });

        //判断消息接受服务是否被暂停了，如果被暂停了，就重新启动
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
            // Both branches set the push alias to the uid; the first also resumes a stopped push
            // service before doing so. An empty uid skips the alias.
            if (MyApplication.uid != "" && !MyApplication.uid.equals("")) {
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                tagAliasBean.alias = MyApplication.uid;
                tagAliasBean.isAliasAction = true;
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                        TagAliasOperatorHelper.sequence, tagAliasBean);

            }
        } else if (MyApplication.uid != "" && !MyApplication.uid.equals("")) {

            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            tagAliasBean.alias = MyApplication.uid;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                    TagAliasOperatorHelper.sequence, tagAliasBean);

        }


        // Registered last and unregistered in onDestroy. The onEventMainThread methods below are
        // the handlers, run on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows or clears a red badge to the right of tv. A count of 0 removes all compound drawables;
     * any other count, negatives included, shows the badge, and the number itself is never
     * displayed.
     */
    private void remind(TextView tv, int miao) {
        LogUtils.e(miao);
        if (miao == 0) {
            tv.setCompoundDrawables(null, null, null, null);
        } else {

            Drawable nav_up = getResources().getDrawable(R.drawable.word_state_bg_red);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv.setCompoundDrawables(null, null, nav_up, null);
            LogUtils.e(miao);
        }
    }

    /**
     * Binds the views and listeners, sets up the map and location, then loads the badge count and
     * starts the update check. The order inside matters: getGeo has to create mSearch before
     * initMyLocation starts the fixes that use it.
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        findViewById(R.id.nav_order).setOnClickListener(this);
        findViewById(R.id.nav_owner).setOnClickListener(this);
        findViewById(R.id.nav_address).setOnClickListener(this);
        findViewById(R.id.nav_driver).setOnClickListener(this);
        findViewById(R.id.nav_fankui).setOnClickListener(this);
        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_juan).setOnClickListener(this);
        // Locked closed so a swipe cannot open the drawer; only img_back opens it. The listener
        // unlocks it while it is open so it can be swiped shut, then locks it again on close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        title = (TextView) findViewById(R.id.title);
        chedui = (TextView) findViewById(R.id.chedui);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city screen's result changes only the title text. currentCity, which is used
                // for prices and orders, keeps the located value.
                startActivityForResult(new Intent(OwnerMainActivity.this, ChooseCityActivity.class), requestCodeCity);
            }
        });
        tv_red = (TextView) findViewById(R.id.tv_red);
        fahuo_time = (TextView) findViewById(R.id.fahuo_time);
        dibiao = (ImageView) findViewById(R.id.dibiao);
        lin_time = (LinearLayout) findViewById(R.id.lin_time);
        lin_cartype = (LinearLayout) findViewById(R.id.lin_cartype);
        car_id_type = (LinearLayout) findViewById(R.id.car_id_type);
        id_bg = (LinearLayout) findViewById(R.id.id_bg);
        lin_time.setVisibility(View.GONE);
        fahuo_time.setOnClickListener(this);
        lin_cartype.setOnClickListener(this);
        car_id_type.setOnClickListener(this);
        id_bg.setOnClickListener(this);
        initFahuo();
        viewSwitch();

        subtitle = (ImageView) findViewById(R.id.subtitle);
        subtitle.setOnClickListener(this);
        chedui.setOnClickListener(this);
        tglSound = (ToggleButton) findViewById(R.id.tglSound);
        tglSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked means immediate: is_now becomes "1" and the time row hides. Unchecked
                // switches to scheduled, shows the row and opens the time picker at once; the text
                // it writes into fahuo_time is what index parses.
                if (tglSound.isChecked()) {
                    is_now = "1";
                    lin_time.setVisibility(View.GONE);
                    fahuo_time.setVisibility(View.GONE);
                } else {
                    is_now = "0";
                    lin_time.setVisibility(View.VISIBLE);
                    fahuo_time.setVisibility(View.VISIBLE);
                    FaHuoTimePop.showGetTimePopupWindow(OwnerMainActivity.this, fahuo_time, "", "", new OnClickListener() {
                        @Override
                        public void onDialogClick(String msgFromDialog) {
                            LogUtils.e(msgFromDialog);
                            fahuo_time.setText(msgFromDialog);
                        }
                    });
                }
            }
        });
        img_send = (TextView) findViewById(R.id.img_send);
        img_send.setOnClickListener(this);
        content_view = (LinearLayout) findViewById(R.id.content_view);
        ibn_add = (ImageButton) findViewById(R.id.ibn_add);
        ibn_add.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnClickListener(this);
        iv_point_again = (ImageView) findViewById(R.id.iv_point_again);
        ib_fahuo = (ImageButton) findViewById(R.id.ib_fahuo);

        lin_fahuo_icon = (LinearLayout) findViewById(R.id.lin_fahuo_icon);
        ib_fahuoshow = (ImageButton) findViewById(R.id.ib_fahuoshow);

        iv_point_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                locationAgain();

            }
        });
        ib_fahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ib_fahuo and lin_fahuo_icon both collapse the address panel into the small show
                // button, and ib_fahuoshow below does the reverse.
                viewShow(ib_fahuoshow);
                viewHidden(address_info);
            }
        });
        lin_fahuo_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewShow(ib_fahuoshow);
                viewHidden(address_info);
            }
        });
        ib_fahuoshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewShow(address_info);
                viewHidden(ib_fahuoshow);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getCarprice builds the pages from data in the same order, so the page position
                // is a direct index into data.
                CarPrice cars = data.get(position);
                LogUtils.e(cars);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // With the zoom buttons hidden and the rotate and overlook gestures off, the map's own
        // rotation stays fixed and only the location arrow turns.
        mMapView.showZoomControls(false);
        // 获取传感器管理服务
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // In NORMAL mode the map does not follow each fix; the location listener recenters it only
        // on a first-pass fix.
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.dibiao);
        mBaiduMap
                .setMyLocationConfiguration(new MyLocationConfiguration(
                        mCurrentMode, false, mCurrentMarker));
        // getGeo has to run before initMyLocation, because the first fix calls setMap and
        // reverse-geocodes through mSearch.
        getGeo();
        initMyLocation();
        // Captures the current date when initView runs. The date picker uses it as the earliest
        // selectable date and as its starting year, month and day.
        mycalendar = Calendar.getInstance();
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
        avator = (ImageView) findViewById(R.id.avator);
        name = (TextView) findViewById(R.id.name);
        order_amount = (TextView) findViewById(R.id.order_amount);
        order_num = (TextView) findViewById(R.id.order_num);
        avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OwnerMainActivity.this, OwnerDataActivity.class));
            }
        });
        // Loads only the badge count here; the drawer header is filled by getLeft when the drawer
        // opens.
        getMsgNumber();
        initShadow();
        updateApp();//检测升级
    }


    /**
     * Restarts location with isFirstLoc true, so the next fix reloads the city, nearby drivers and
     * prices and recenters the map. The relocate button, a failed order post and a fix without a
     * city all use it.
     */
    private void locationAgain() {
        isFirstLoc = true;
        initMyLocation();
    }

    /**
     * Starts the update checker with the shared service class and a custom download dialog
     * activity. Silent download is switched off, so nothing downloads in the background before the
     * dialog.
     */
    private void updateApp() {
        VersionParams.Builder builder = new VersionParams.Builder()
                .setRequestUrl("https://backend.example/api/help/version?type=shipper&code=2")
                .setService(DemoService.class);
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        builder.setSilentDownload(false);
        AllenChecker.startVersionCheck(getApplication(), builder.build());
    }

    /**
     * Creates the single GeoCoder and its result listener. The listener is kept in a field so that
     * setViewNomal can set it again.
     */
    private void getGeo() {
        mSearch = GeoCoder.newInstance();
        listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取不到经纬度
                }
                LogUtils.e(result + " result");
                ToastUtils.showShort(result.getAddress());

            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On an error the sender stays as it was. Otherwise the first POI becomes the
                // sender, but only while the user has not picked one (isChoose); an empty POI list
                // changes nothing.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //经纬度转换详细地址错误
                    return;
                } else {
                    //获取当前位置
                    if (result.getPoiList().size() > 0 && !isChoose)
                        setCurrAddress(result.getPoiList().get(0));

                }
            }

        };
        mSearch.setOnGetGeoCodeResultListener(listener);

    }

    /**
     * True while the address panel is the one on screen. getNewOrder shows the unread-order dot
     * only in that state.
     */
    boolean isChaKanOrderImage = true;

    /**
     * Turns a POI into the sender: the name becomes the short address and the address the long
     * one. The POI coordinates go into the end_lat and end_lng fields, which index posts as
     * start_lat and start_lng. The phone line shows the stored user name and phone, and is blanked
     * when there is no token.
     */
    private void setCurrAddress(PoiInfo poiInfo) {

        tv_fahuo.setVisibility(View.GONE);
        line_fahuo.setVisibility(View.VISIBLE);
        if (PreferencesDB.getInstance().getborunUserName().length() > 0) {
            tv_fahuo_phone.setText(PreferencesDB.getInstance().getborunUserName() + "  " + PreferencesDB.getInstance().getMujiUserName());
        } else {
            tv_fahuo_phone.setText(PreferencesDB.getInstance().getMujiUserName());

        }
        // The same name and address are also stored as statics on MyApplication.
        MyApplication.currAdd = poiInfo.name;
        MyApplication.currAddresss = poiInfo.address;
        tv_fahuo_address.setText(poiInfo.name);
        shippingFahuo = new Shipping();
        shippingFahuo.setShipping_add(poiInfo.name);
        shippingFahuo.setShipping_name(PreferencesDB.getInstance().getborunUserName());
        shippingFahuo.setShipping_address(poiInfo.address);
        LatLng point = poiInfo.location;
        shippingFahuo.setEnd_lng(point.longitude + "");
        shippingFahuo.setEnd_lat(point.latitude + "");
        shippingFahuo.setShipping_phone(PreferencesDB.getInstance().getMujiUserName());
        shippingFahuo.setMen("");
        LogUtils.e(shippingFahuo);
        // The tag carries the same Shipping object as shippingFahuo.
        tv_fahuo_address.setTag(shippingFahuo);

        if (MyApplication.token == "" || MyApplication.token.equals("")) {
            if (tv_fahuo_phone != null)
                tv_fahuo_phone.setText("");
        }
    }

    //使用EventBus通知退出
    public void onEventMainThread(Exit msg) {

        finish();
    }

    /**
     * Only id 299 is handled: it opens the session dialog and clears the push alias. Any other id
     * is ignored.
     */
    public void onEventMainThread(LoginAgain msg) {

        if (msg.getId() == 299) {
            showException(msg.getMsg());
            StringUtils.setJpushAlisNull(this);
        }
    }

    /**
     * Resets the whole order form through setViewNomal.
     */
    public void onEventMainThread(Clean msg) {

        setViewNomal();
    }

    /**
     * Clears the token and opens the login screen.
     */
    public void onEventMainThread(NeedLogin msg) {

        goLogin();
    }


    /**
     * Clears the stored token and opens login without finishing this screen. MyApplication.token
     * keeps its value until preferences are read again, in onResume or on a send tap.
     */
    private void goLogin() {
        PreferencesDB.getInstance().setToken("");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Refreshes the order panel with b true, which keeps the panel toggle visible even when there
     * is no order.
     */
    public void onEventMainThread(NewOrder msg) {

        getNewOrder(true);
    }

    /**
     * The dialog is built only when none exists, so repeated calls while one is pending just show
     * it again. The token is cleared in memory and storage immediately, before the user chooses.
     * Confirm opens login and finishes this screen; cancel ends the process. Both paths reset show
     * to null.
     */
    public void showException(String msg) {
        if (show == null) {
            MyApplication.token = "";
            PreferencesDB.getInstance().setToken("");
            show = new CommomDialog(this, R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        PreferencesDB.getInstance().setToken("");
                        Intent i = new Intent(OwnerMainActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                        dialog.dismiss();
                        show = null;
                    } else {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finish();
                        dialog.dismiss();
                        show = null;
                    }
                }
            }).setTitle("提示");
        }

        if (!show.isShowing())
            show.show();
    }

    /**
     * Order events also come from this screen, from the Notice handlers and getAgain; each one
     * costs a getNewOrder(false) request.
     */
    public void onEventMainThread(Order msg) {

        getNewOrder(false);

    }

    /**
     * Every notice first reloads the badge count and the order panel, then acts on its type. "1"
     * shows a toast, "2" a choice dialog, "8" the driver popup with a sound, "9" a yes/no dialog
     * and "3" an info dialog; other types do nothing more. Posting Order fetches the order once
     * more through onEventMainThread(Order).
     */
    public void onEventMainThread(Notice data) {
        LogUtils.e(data.getData());
        getMsgNumber();
        getNewOrder(false);
        if (data.getType().equals("1") || data.getType() == "1") {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showLong(data.getMsg());
            EventBus.getDefault().post(new Order());

        } else if (data.getType().equals("2") || data.getType() == "2") {
            EventBus.getDefault().post(new Order());
            ShowAlertUtil.showTishiProDialog(this, data.getMsg(), new com.fennonix.dst.city.owner.app.utils.OnClickListener() {
                @Override
                public void onPayClick(String where, int currIndex, String msgFromDialog) {
                    // A choice of "1" calls getAgain with the id read from the notice's JSON data;
                    // any other choice calls areason. Data without an id throws, and the exception
                    // is only printed.
                    if (where == "1" || where.equals("1")) {

                        try {
                            String id = new JSONObject(data.getData()).get("id").toString();
                            getAgain(id);
                            EventBus.getDefault().post(new Order());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            String id = new JSONObject(data.getData()).get("id").toString();
                            areason(id);
                            EventBus.getDefault().post(new Order());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            });
        } else if (data.getType().equals("8") || data.getType() == "8") {

            getSupportFragmentManager().beginTransaction();
            Gson gson = new Gson();
            // For type "8" the notice data is a Driver object in JSON.
            Driver driver = gson.fromJson(data.getData(), Driver.class);
            LogUtils.e(driver);
            showGetDriverPopupWindowJiedan(OwnerMainActivity.this, img_send, driver, data.getMsg(), null);
            setStyleBasic();
        } else if (data.getType().equals("9") || data.getType() == "9") {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog, data.getMsg(), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        // This type sends the raw notice data as the id, whereas type "2" reads id
                        // out of the JSON. Confirm sends type "1" and cancel sends "0"; only the
                        // confirm branch calls dismiss here.
                        arrival(data.getData(), "1");
                    } else {
                        arrival(data.getData(), "0");
                    }
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (data.getType().equals("3") || data.getType() == "3") {
            EventBus.getDefault().post(new Order());

            final CommomDialog dialog = new CommomDialog(this, R.style.dialog, data.getMsg(), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).setTitle("提示").setPositiveButton("知道了").setNegativeButton("关闭");
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    /**
     * Shows a full-screen popup for the driver who took the order: avatar, name, rating, phone, a
     * VIP mark when is_vip is 1, city, plate and vehicle details. The close icon and a tap on the
     * background both dismiss it, and dismissal restores the window alpha to 1.
     */
    private void showGetDriverPopupWindowJiedan(Activity context, View view, Driver driver, String msg, com.fennonix.dst.city.owner.app.utils.OnClickListener onClickListener) {
        try {
            int[] imgs = new int[]{R.mipmap.che1, R.mipmap.che55, R.mipmap.che3, R.mipmap.che44, R.mipmap.che2};
            final PopupWindow pop = new PopupWindow(context);
            View mLinearLayout = context.getLayoutInflater().inflate(R.layout.choose_getgrab_pop, null);

            pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            pop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that, with focusable and outside-touchable on,
            // touches outside and Back can dismiss the popup.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setContentView(mLinearLayout);
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
            RelativeLayout parnet = (RelativeLayout) mLinearLayout.findViewById(R.id.parent);
            ImageView avator = (ImageView) mLinearLayout.findViewById(R.id.avator);
            // An avatar URL longer than 5 characters is loaded; anything shorter shows the default
            // avatar.
            if (driver.getAvator().length() > 5) {
                GlideImgManager.glideLoader(context, driver.getAvator(), avator);
            } else {
                avator.setImageResource(R.mipmap.touxiang);
            }
            LogUtils.e(driver.toString());
            TextView mileage_msg = (TextView) mLinearLayout.findViewById(R.id.mileage_msg);
            TextView name = (TextView) mLinearLayout.findViewById(R.id.name);

            mileage_msg.setText(msg);
            name.setText("姓名：" + driver.getName());
            RatingBar star = (RatingBar) mLinearLayout.findViewById(R.id.star);
            star.setVisibility(View.VISIBLE);
            // The rating arrives as a string and is parsed as a float. A parse error skips the
            // rest of the setup through the outer catch.
            star.setRating(Float.parseFloat(driver.getStar()));
            TextView mobile = (TextView) mLinearLayout.findViewById(R.id.mobile);
            mobile.setText("电话：" + driver.getMobile());
            TextView num = (TextView) mLinearLayout.findViewById(R.id.num);
            if (driver.getIs_vip() == 1) {
                num.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.GONE);
            }
            TextView drive_value = (TextView) mLinearLayout.findViewById(R.id.drive_value);
            drive_value.setText("接单城市：" + driver.getDrive_value());
            TextView number_plates = (TextView) mLinearLayout.findViewById(R.id.number_plates);
            number_plates.setText(" " + driver.getNumber_plates());
            // Vehicle details come from the price list cached by getCarprice, matched on the
            // driver's car_type. With no match, those rows keep their layout defaults.
            CarPrice car = MyApplication.getmInstance().getSingCarPrices(driver.getCar_type());
            LogUtils.e(car + "xxxxxxxxx");
            if (car != null) {
                TextView car_type = (TextView) mLinearLayout.findViewById(R.id.car_type);
                car_type.setText("车型：" + car.getCar_name());
                TextView format = (TextView) mLinearLayout.findViewById(R.id.format);
                format.setText("车长：" + car.getFormat());
                TextView load = (TextView) mLinearLayout.findViewById(R.id.load);
                load.setText("载重：" + car.getLoad());
                ImageView car_image = (ImageView) mLinearLayout.findViewById(R.id.car_image);

                // Vehicle types "1" to "5" map to the five images in order, and any other type
                // gets the first image.
                if (car.getCar_type() == "1" || car.getCar_type().equals("1")) {
                    car_image.setImageResource(imgs[0]);
                } else if (car.getCar_type() == "2" || car.getCar_type().equals("2")) {
                    car_image.setImageResource(imgs[1]);
                } else if (car.getCar_type() == "3" || car.getCar_type().equals("3")) {
                    car_image.setImageResource(imgs[2]);
                } else if (car.getCar_type() == "4" || car.getCar_type().equals("4")) {
                    car_image.setImageResource(imgs[3]);
                } else if (car.getCar_type() == "5" || car.getCar_type().equals("5")) {
                    car_image.setImageResource(imgs[4]);
                } else {
                    car_image.setImageResource(imgs[0]);
                }
            }


            ImageView iv_close_dialog = (ImageView) mLinearLayout.findViewById(R.id.iv_close_dialog);
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(iv_close_dialog + "iv_close_dialog");
                    pop.dismiss();
                }
            });
            parnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();

                }
            });
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f, context, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置popwindow中窗口透明度
    public static void setBackgroundAlpha(float alpha, Activity activity, boolean fade) {
        // Sets the alpha of the whole window, so 1f restores it. With fade true it also adds
        // FLAG_DIM_BEHIND, which this method never clears.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (fade) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Posts the arrival answer with the given id and type. Both callbacks are empty, so the
     * response is dropped either way.
     */
    public void arrival(String id, String type) {
        Map map = new HashMap();
        map.put("id", "" + id);
        map.put("type", "" + type);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/order/arrival", 122,
                new MyStringMsgCallback() {
                    @Override
                    public void onResponseResult(String response, String msg, int code) {
                    }

                    @Override
                    public void onResponseResultError(String response, String msg, int code) {
                    }
                }, true, MyApplication.token, map);
    }

    /**
     * Posts the order id to the again endpoint. On success it posts an Order event, which
     * refreshes the panel through getNewOrder(false).
     */
    private void getAgain(String id) {
        Map map = new HashMap();
        map.put("id", "" + id);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/order/again", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {

                EventBus.getDefault().post(new Order());
                LogUtils.e(response);

            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, map);
    }

    /**
     * Posts the order id to the areason endpoint for the other choice of a type "2" notice, and
     * only logs the response.
     */
    private void areason(String id) {
        Map map = new HashMap();
        map.put("id", "" + id);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/order/areason", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {

                LogUtils.e(response);

            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, map);
    }

    /**
     * Fills the drawer header from the server: name, order total with 元, order count with 单, the
     * avatar when its URL is longer than 10 characters, and the tv_red badge from count. A missing
     * key throws, and filling stops at that point.
     */
    private void getLeft() {
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/my/left", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                LogUtils.e(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String name_st = obj.get("name").toString();
                    LogUtils.e(name_st);
                    name.setText(name_st);
                    order_amount.setText(obj.get("order_amount").toString() + "元");
                    order_num.setText(obj.get("order_num").toString() + "单");
                    String avatorUrl = obj.getString("avator");
                    LogUtils.e(avatorUrl);
                    if (avatorUrl.length() > 10)
                        GlideImgManager.glideLoader(mContext, avatorUrl, avator);
                    String count = obj.get("count").toString();

                    remind(tv_red, Integer.parseInt(count));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, null);
    }

    /**
     * Skipped without a token. Each element is parsed as an int; the first (unread messages) puts
     * the badge on the drawer's message row. A non-integer element ends the loop through the catch.
     */
    private void getMsgNumber() {
        if (MyApplication.token == "" || MyApplication.token.equals("")) {
            return;
        }

        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/msg/number", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                try {
                    LogUtils.e(response);
                    JsonArray numbers = new JsonParser().parse(response).getAsJsonArray();
                    for (int i = 0; i < numbers.size(); i++) {
                        Integer.parseInt(numbers.get(i).toString());
                    }
                    // An empty array throws at get(0). The exception is caught and the badge is
                    // left unchanged.
                    remind((TextView) findViewById(R.id.nav_driver), Integer.parseInt(numbers.get(0).toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, null);

    }

    /**
     * Binds the sender and main receiver views, and taps on them go through onClick. These views
     * carry no Integer tag, so a long press on the receiver makes chooseCommonAddress treat the
     * pick as the main receiver.
     */
    private void initFahuo() {
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        fahuo_address = (ImageButton) findViewById(R.id.fahuo_address);
        line_fahuo = (LinearLayout) findViewById(R.id.line_fahuo);
        fahuo = (LinearLayout) findViewById(R.id.fahuo);
        shou_lin = (LinearLayout) findViewById(R.id.shou_lin);
        tv_fahuo_phone = (TextView) findViewById(R.id.tv_fahuo_phone);
        tv_fahuo_address = (TextView) findViewById(R.id.tv_fahuo_address);
        fahuo.setOnClickListener(this);
        shou_lin.setOnClickListener(this);
        tv_fahuo.setOnClickListener(this);
        fahuo_address.setOnClickListener(this);
        tv_shouhuohuo = (TextView) findViewById(R.id.tv_shouhuohuo);
        lin_shouhuo = (LinearLayout) findViewById(R.id.lin_shouhuo);
        tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tv_shouhuo_address = (TextView) findViewById(R.id.tv_shouhuo_address);
        tv_shouhuohuo.setOnClickListener(this);
        shou_lin.setOnLongClickListener(chooseCommonAddress);
        tv_shouhuohuo.setOnLongClickListener(chooseCommonAddress);

    }

    /**
     * Sets up the toggle between the address panel and the latest-order panel, and binds the order
     * views. The toggle starts hidden; getNewOrder shows it when an order exists or when it is
     * called with b true.
     */
    private void viewSwitch() {
        address_info = (LinearLayout) findViewById(R.id.address_info);
        order_msg = findViewById(R.id.order_msg);
        iv_shouqi = (ImageView) findViewById(R.id.iv_shouqi);
        iv_shouqi_red = (ImageView) findViewById(R.id.iv_shouqi_red);
        iv_shouqi.setVisibility(View.GONE);
        iv_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the address panel is up, this shows the order panel, hides the send button
                // and fetches the order with b true; otherwise it returns to the address panel
                // with the send button. isChaKanOrderImage follows the panel on screen, and the
                // red dot is cleared either way.
                if (address_info.getVisibility() == View.VISIBLE) {
                    iv_shouqi.setImageResource(R.mipmap.shouqi);
                    iv_shouqi_red.setVisibility(View.GONE);
                    isChaKanOrderImage = false;
                    getNewOrder(true);
                    viewShow(order_msg);
                    order_msg.setVisibility(View.VISIBLE);
                    viewHidden(address_info);
                    address_info.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    img_send.setVisibility(View.GONE);


                } else {
                    iv_shouqi.setImageResource(R.mipmap.chakanyundan);
                    iv_shouqi_red.setVisibility(View.GONE);
                    isChaKanOrderImage = true;
                    viewShow(address_info);
                    viewHidden(ib_fahuoshow);
                    address_info.setVisibility(View.VISIBLE);
                    viewHidden(order_msg);
                    order_msg.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    img_send.setVisibility(View.VISIBLE);

                }
            }
        });

        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        start_add = (TextView) findViewById(R.id.start_add);
        start_address = (TextView) findViewById(R.id.start_address);
        end_add = (TextView) findViewById(R.id.end_add);
        end_address = (TextView) findViewById(R.id.end_address);
        tv_order_pay_staus = (TextView) findViewById(R.id.tv_order_pay_staus);
        tv_order_msg = (TextView) findViewById(R.id.tv_order_msg);
        // A token longer than 5 characters counts as logged in; onClick applies the matching test,
        // length < 5 meaning logged out.
        if (MyApplication.token.length() > 5)
            getNewOrder(false);

        order_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder != null) {
                    Intent i = new Intent(OwnerMainActivity.this, OrderDetaillActivity.class);
                    i.putExtra("order", mOrder);
                    startActivity(i);
                    // The order is fetched again as the detail screen opens.
                    getNewOrder(true);
                } else {
                    ToastUtils.showShort("数据异常");
                }
            }
        });

    }

    /**
     * Slides the view in from one of its own heights above to its place over 500 ms and makes it
     * visible.
     */
    private void viewShow(View view) {

        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the view up by its own height over 500 ms. It is set GONE at once, not when the
     * animation ends.
     */
    private void viewHidden(View view) {

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);

        view.setVisibility(View.GONE);
    }


    /**
     * get price
     *
     * @param city
     */
    private void getCarprice(String city) {
        // Posts the city, then replaces data and the cached car prices, hand prices and jiedan
        // value in MyApplication, and rebuilds one ViewPager page per vehicle. Exceptions are only
        // printed; an error response is shown as a toast.
        OkHttpUtils.post()
                .url("https://backend.example/api/help/config")
                .id(101)
                .addParams("city", city)
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onBefore(Request request, int code) {
                        super.onBefore(request, code);
                    }

                    @Override
                    public void onAfter(int code) {
                        super.onAfter(code);
                    }

                    @Override
                    public void onResponseResult(String response, int code) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Gson gson = new Gson();
                            List<CarPrice> carPriceList = gson.fromJson(obj.get("car_price").toString(), new TypeToken<List<CarPrice>>() {
                            }.getType());
                            data.clear();
                            data.addAll(carPriceList);
                            MyApplication.getmInstance().setCarPrices(carPriceList);
                            List<HandPrice> handPriceList = gson.fromJson(obj.get("hand_price").toString(), new TypeToken<List<HandPrice>>() {
                            }.getType());
                            MyApplication.getmInstance().setHandPrices(handPriceList);
                            MyApplication.getmInstance().setJiedan(obj.get("jiedan").toString());
                            listViews = new ArrayList<View>(); // 增加滑动的视图
                            for (int i = 0; i < data.size(); i++) {
                                CarPrice car = data.get(i);
                                View view;
                                view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_car_price, null);
                                TextView view_title = (TextView) view.findViewById(R.id.view_title);
                                view_title.setText("" + car.getCar_name());
                                TextView format = (TextView) view.findViewById(R.id.format);
                                format.setText(car.getFormat()
                                        + "   " + car.getLoad());
                                TextView start_price = (TextView) view.findViewById(R.id.start_price);
                                // The start-price text always says 5 km here, while the chosen-car
                                // line in onActivityResult uses getStart_num.
                                start_price.setText(Html.fromHtml("<font color=\"#ff0000\">" + car.getStart_price() + "元</font>"
                                        + "  (" + 5 + "公里起步价)"));
                                TextView price = (TextView) view.findViewById(R.id.price);
                                price.setText(Html.fromHtml("<font color=\"#ff0000\">" + car.getPrice() + "元</font>/公里"));
                                ImageView view_image = (ImageView) view.findViewById(R.id.view_image);
                                if (car.getCar_type() == "1" || car.getCar_type().equals("1")) {
                                    view_image.setBackgroundResource(MyApplication.imgs[0]);
                                } else if (car.getCar_type() == "2" || car.getCar_type().equals("2")) {
                                    view_image.setBackgroundResource(MyApplication.imgs[1]);
                                } else if (car.getCar_type() == "3" || car.getCar_type().equals("3")) {
                                    view_image.setBackgroundResource(MyApplication.imgs[2]);
                                } else if (car.getCar_type() == "4" || car.getCar_type().equals("4")) {
                                    view_image.setBackgroundResource(MyApplication.imgs[3]);
                                } else if (car.getCar_type() == "5" || car.getCar_type().equals("5")) {
                                    view_image.setBackgroundResource(MyApplication.imgs[4]);
                                } else {
                                    view_image.setBackgroundResource(MyApplication.imgs[0]);
                                }
                                listViews.add(view);
                            }

                            adapter = new ViewPagerAdapter(listViews);

                            mViewPager.setAdapter(adapter);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseResultError(String response, int code) {
                        ToastUtils.showShort("  " + response);
                    }
                });
    }


    /**
     * Fetches the latest order and fills the order panel. b matters only when there is no order.
     * With true the toggle stays visible and the address panel comes up. With false the pager is
     * hidden as well, the send button shows and the toggle hides.
     */
    private void getNewOrder(boolean b) {

        HashMap<String, String> map = new HashMap<>();
        //order_status：0=未接单，1=已接单，2=已开始服务，3=已到达发货地，4=已启运，5=已完成
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/my/getNewOrder", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                LogUtils.e(response);
                try {
                    // A body shorter than 7 characters counts as no order, for example "[]" (2
                    // characters) or "null" (4).
                    if (response.length() < 7) {
                        if (b) {
                            iv_shouqi.setVisibility(View.VISIBLE);
                            viewShow(address_info);
                            address_info.setVisibility(View.VISIBLE);
                            viewHidden(order_msg);
                            order_msg.setVisibility(View.GONE);
                        } else {
                            viewShow(address_info);
                            address_info.setVisibility(View.VISIBLE);
                            viewHidden(order_msg);
                            order_msg.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            img_send.setVisibility(View.VISIBLE);
                            iv_shouqi.setVisibility(View.GONE);
                        }
                        return;
                    }
                    iv_shouqi.setVisibility(View.VISIBLE);
                    Gson mGson = new Gson();
                    NewOrder newOrder;
                    newOrder = mGson.fromJson(response, NewOrder.class);
                    // mOrder is rebuilt from the NewOrder fields copied below, and it is what a
                    // tap on the order panel passes on.
                    mOrder = new Order();
                    mOrder.setEnd_add(newOrder.getShipping_add());
                    mOrder.setEnd_address(newOrder.getShipping_address());
                    mOrder.setPay_status(newOrder.getPay_status());
                    mOrder.setId(newOrder.getId());
                    mOrder.setOrder_sn(newOrder.getOrder_sn());
                    mOrder.setOrder_status(newOrder.getOrder_status());
                    mOrder.setStart_add(newOrder.getStart_add());
                    mOrder.setStart_address(newOrder.getStart_address());
                    // When msg_shipper is 1, the red dot shows only while the address panel is up.
                    if (newOrder.getMsg_shipper() == 1) {
                        LogUtils.e(isChaKanOrderImage);
                        if (isChaKanOrderImage) {
                            iv_shouqi_red.setVisibility(View.VISIBLE);
                        } else {
                            iv_shouqi_red.setVisibility(View.GONE);
                        }
                    } else {
                        iv_shouqi_red.setVisibility(View.GONE);
                    }
                    tv_order_id.setText("运单号：" + newOrder.getOrder_sn());
                    start_add.setText("" + newOrder.getStart_add());
                    start_address.setText("" + newOrder.getStart_address());
                    end_add.setText("" + newOrder.getShipping_add());
                    end_address.setText("" + newOrder.getShipping_address());
                    // A pay_status of "0" with pay other than 1 shows the awaiting-payment text.
                    // Otherwise the label follows order_status "0" to "6", where "6" is cancelled;
                    // any other value leaves the previous text.
                    if (newOrder.getPay_status().equals("0") || newOrder.getPay_status() == "0") {
                        if (newOrder.getPay() == 1) {//已支付
                            if (newOrder.getOrder_status().equals("0") || newOrder.getOrder_status() == "0") {
                                tv_order_pay_staus.setText("未接单");
                            } else if (newOrder.getOrder_status().equals("1") || newOrder.getOrder_status() == "1") {
                                tv_order_pay_staus.setText("已接单");
                            } else if (newOrder.getOrder_status().equals("2") || newOrder.getOrder_status() == "2") {
                                tv_order_pay_staus.setText("已开始服务");
                            } else if (newOrder.getOrder_status().equals("3") || newOrder.getOrder_status() == "3") {
                                tv_order_pay_staus.setText("已抵达发货地");
                            } else if (newOrder.getOrder_status().equals("4") || newOrder.getOrder_status() == "4") {
                                tv_order_pay_staus.setText("已启运");
                            } else if (newOrder.getOrder_status().equals("5") || newOrder.getOrder_status() == "5") {
                                tv_order_pay_staus.setText("已完成");
                            } else if (newOrder.getOrder_status().equals("6") || newOrder.getOrder_status() == "6") {
                                tv_order_pay_staus.setText("已取消");
                            }
                        } else {
                            tv_order_pay_staus.setText("待支付");
                        }
                    } else {
                        if (newOrder.getOrder_status().equals("0") || newOrder.getOrder_status() == "0") {
                            tv_order_pay_staus.setText("未接单");
                        } else if (newOrder.getOrder_status().equals("1") || newOrder.getOrder_status() == "1") {
                            tv_order_pay_staus.setText("已接单");
                        } else if (newOrder.getOrder_status().equals("2") || newOrder.getOrder_status() == "2") {
                            tv_order_pay_staus.setText("已开始服务");
                        } else if (newOrder.getOrder_status().equals("3") || newOrder.getOrder_status() == "3") {
                            tv_order_pay_staus.setText("已抵达发货地");
                        } else if (newOrder.getOrder_status().equals("4") || newOrder.getOrder_status() == "4") {
                            tv_order_pay_staus.setText("已启运");
                        } else if (newOrder.getOrder_status().equals("5") || newOrder.getOrder_status() == "5") {
                            tv_order_pay_staus.setText("已完成");
                        } else if (newOrder.getOrder_status().equals("6") || newOrder.getOrder_status() == "6") {
                            tv_order_pay_staus.setText("已取消");
                        }
                    }
                    tv_order_msg.setText(newOrder.getLog() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, true, MyApplication.token, map);
    }


    /**
     * 推送过来时播放声音
     */
    private void setStyleBasic() {
        // Each call creates its own MediaPlayer and releases it when playback completes.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.shipping_aduio);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }


    /**
     * 提交发货订单
     */
    private void index() {
        // Without a chosen car, or for a scheduled order whose fahuo_time fails to parse, a toast
        // shows and nothing is posted. Immediate orders send the current time in whole seconds,
        // for example 90500 ms becomes "90".
        Map map = new HashMap();
        long now = System.currentTimeMillis() / 1000;
        if (car_type.equals("") || car_type == "") {
            ToastUtils.showLong("请选择车型");
            return;
        }
        map.put("car_price_id", car_type + "");
        if (is_now.equals("1") || is_now == "1") {
            map.put("time", now + "");
        } else {
            long time = 0l;
            try {
                time = TimeUtilsFennonix.dateToStampTimeMM(fahuo_time.getText().toString());
                map.put("time", time + "");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("请选择预约发货的时间");
                return;
            }
        }
        // The sender's coordinates are held in end_lng and end_lat and are posted as start_lng and
        // start_lat.
        map.put("start_add", shippingFahuo.getShipping_add());
        if (shippingFahuo.getShipping_address() == null) {
            map.put("start_address", "");
        } else {
            map.put("start_address", shippingFahuo.getShipping_address());
        }
        map.put("start_lng", shippingFahuo.getEnd_lng());
        map.put("start_lat", shippingFahuo.getEnd_lat());
        map.put("remark", remark);
        map.put("is_now", is_now);

        // address is the receivers' JSON from getAddress, which onClick runs just before index.
        map.put("address", json);
        map.put("start_phone", shippingFahuo.getShipping_phone());
        map.put("city", currentCity);
        map.put("men", shippingFahuo.getMen());
        // driver_id is always "0" in this request.
        map.put("driver_id", "0");
        map.put("label", label);
        if (shippingFahuo.getShipping_name() != null) {
            map.put("start_name", shippingFahuo.getShipping_name());
        } else {
            map.put("start_name", "");
        }
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/index/index", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                LogUtils.e(response);
                try {
                    Intent i = new Intent(OwnerMainActivity.this, IncrementActivity.class);
                    i.putExtra("data", response);
                    // The sender is inserted first only in the list handed to the next screen;
                    // json was built earlier, so the posted address holds receivers only. The next
                    // getAddress clears shippingsGo.
                    shippingsGo.add(0, shippingFahuo);
                    i.putExtra("address", (Serializable) shippingsGo);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
                // A failed post restarts location with isFirstLoc true. Unless the user picked a
                // sender, that can also reset the sender from the map centre.
                locationAgain();
            }
        }, true, MyApplication.token, map);
    }


    /**
     * Returns the form to a fresh order: no car, an empty main receiver, no extra rows, counters
     * at their start values (position 3, itemId 0), the default time text, and the sender tied to
     * the map again. removeViews must run before conditions.clear because it uses the row count.
     * Ends with a first-fix pass.
     */
    private void setViewNomal() {
        car_type = "";
        car_id_type.setVisibility(View.GONE);
        lin_cartype.setVisibility(View.VISIBLE);
        dibiao.setVisibility(View.VISIBLE);
        tv_shouhuohuo.setVisibility(View.VISIBLE);
        tv_shouhuo_address.setVisibility(View.GONE);
        tv_shouhuo_phone.setVisibility(View.GONE);
        mBaiduMap.setMyLocationEnabled(false);
        // Sets the same geocode listener that getGeo made.
        mSearch.setOnGetGeoCodeResultListener(listener);
        isChoose = false;
        removeViews();
        shippingList.clear();
        itemId = 0;
        currClickId = 0;
        position = 3;
        shippingShouhuo = null;
        conditions.clear();

        tv_shouhuo_phone.setText("");
        tv_shouhuo_address.setText("");
        fahuo_time.setText("请选择用车时间");
        isFirstLoc = true;
        initMyLocation();
    }

    /**
     * Adds an extra receiver row to content_view at position and stores it under itemId. The size
     * > 3 check comes before the add, so rows 1 to 4 fit and a fifth try shows the limit toast;
     * the limit counts the main receiver, making five.
     */
    private void createConditon() {
        Set<Map.Entry<Integer, LinearLayout>> entries = conditions.entrySet();
        LogUtils.e(entries.size());
        for (Map.Entry<Integer, LinearLayout> entry : entries) {
            Integer keys = entry.getKey();
            LinearLayout value = entry.getValue();

            LogUtils.e(keys + "::2222222222::" + value);

        }
        LogUtils.e(entries);
        if (entries.size() > 3) {
            ToastUtils.showShort("最多添加5个收货地址");
            return;
        }
        LinearLayout newCondition = (LinearLayout) View.inflate(this, R.layout.item_main_end, null);
        ImageView ibn_del = (ImageView) newCondition.findViewById(R.id.ibn_del);
        // Tags carry the row key: the delete button uses it to find its row, and the tap and
        // long-press views use it to set currClickId.
        ibn_del.setTag(itemId);
        ibn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = (int) v.getTag();
                content_view.removeView(conditions.get(key)); //移除对应的控件
                conditions.remove(key);
                // Lowering position keeps it equal to 3 plus the row count, so the next insert
                // lands after the last row.
                position--;
            }
        });
        TextView tv_shouhuohuo_mul = (TextView) newCondition.findViewById(R.id.tv_shouhuohuo_mul);
        tv_shouhuohuo_mul.setOnClickListener(this);
        tv_shouhuohuo_mul.setTag(itemId);
        LinearLayout lin_shouhuo_mul = (LinearLayout) newCondition.findViewById(R.id.lin_shouhuo_mul);
        lin_shouhuo_mul.setOnClickListener(this);
        lin_shouhuo_mul.setTag(itemId);
        tv_shouhuohuo_mul.setOnLongClickListener(chooseCommonAddress);
        lin_shouhuo_mul.setOnLongClickListener(chooseCommonAddress);

        conditions.put(itemId, newCondition);
        // Worked example: row 0 goes to child 3 and position becomes 4; row 1 goes to child 4 and
        // position becomes 5. Deleting row 0 drops position to 4, and the next row goes to child
        // 4, after row 1.
        content_view.addView(newCondition, position);
        LogUtils.e(itemId + "============" + position);
        position++;
        itemId++;
    }

    /**
     * Removes as many children as there are rows, starting at child 3. This matches the rows
     * because they always occupy children 3 onward.
     */
    private void removeViews() {
        Set<Map.Entry<Integer, LinearLayout>> entries = conditions.entrySet();
        LogUtils.e(entries.size());
        content_view.removeViews(3, entries.size());
    }

    /**
     * Returns the entries ordered by the number in each key's leading digits, so "2" comes before
     * "10" where string order would put "10" first. A null or empty map gives null. Keys with the
     * same number would be merged, but row keys are distinct.
     */
    public Map<String, Shipping> sortMapByKey(Map<String, Shipping> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Shipping> sortMap = new TreeMap<String, Shipping>(new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                int num1 = 0;
                int num2 = 0;
                try {
                    num1 = getInt(str1);
                    num2 = getInt(str2);
                } catch (Exception e) {
                    num1 = 0;
                }
                return num1 - num2;
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Returns the string's leading digits as an int, or 0 when it does not start with a digit:
     * "12ab" gives 12 and "a1" gives 0. Digits beyond the int range throw NumberFormatException,
     * which is caught, giving 0.
     */
    private int getInt(String str) {
        int i = 0;
        try {
            Pattern p = Pattern.compile("^\\d+");
            Matcher m = p.matcher(str);
            if (m.find()) {
                i = Integer.valueOf(m.group());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Row key as a string, mapped to that row's chosen receiver. It is a HashMap, so getAddress
     * sorts it before use.
     */
    Map<String, Shipping> oriMap = new HashMap<>();

    /**
     * Builds json and shippingsGo from the picked receivers: the main one first, then every extra
     * row whose tv_shouhuo_phone_mul tag holds a Shipping, in row-key order. Rows without a pick
     * are left out. shippingShouhuo is added even when null, since onClick checks it only after
     * this runs.
     */
    private void getAddress() {

        Set<Map.Entry<Integer, LinearLayout>> entries = conditions.entrySet();
        LogUtils.e(entries.size());
        Iterator<Map.Entry<Integer, LinearLayout>> iterator = entries.iterator();
        LinearLayout newCondition;


        LogUtils.e(entries);
        shippingList.clear();
        oriMap.clear();
        while (iterator.hasNext()) {

            Map.Entry<Integer, LinearLayout> entry = iterator.next();
            newCondition = entry.getValue();

            TextView tv_shouhuo_phone_mul = (TextView) newCondition.findViewById(R.id.tv_shouhuo_phone_mul);
            Shipping shippings = (Shipping) tv_shouhuo_phone_mul.getTag();
            ImageView ibn_del = (ImageView) newCondition.findViewById(R.id.ibn_del);
            LogUtils.e(ibn_del.getTag());
            LogUtils.e(shippings);
            if (shippings != null) {
                // Keyed by the delete button's tag, which is the row key that createConditon
                // assigned.
                oriMap.put(ibn_del.getTag() + "", shippings);

            }
        }
        Map<String, Shipping> mpOri = sortMapByKey(oriMap);
        if (mpOri != null && mpOri.size() > 0) {
            for (String key : mpOri.keySet()) {
                Shipping shipping = mpOri.get(key);
                shippingList.add(shipping);
            }
        }

        Gson gson = new Gson();
        shippingsGo.clear();

        shippingsGo.add(0, shippingShouhuo);
        shippingsGo.addAll(shippingList);
        json = gson.toJson(shippingsGo);
        LogUtils.e(json);
    }

    /**
     * locations
     */
    private void initMyLocation() {
        // Each call stops the previous LocationClient, then creates and starts a new one with the
        // shared listener; locationAgain and setViewNomal call it again. Coordinates come back as
        // bd09ll, the type used by the map.
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        // With a scan span of 60000 ms, fixes after the first arrive about once a minute.
        option.setScanSpan(60000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
        mLocClient.setLocOption(option);
        mLocClient.start();
        // If neither GPS nor network location is on, a prompt to open location settings is posted
        // on title and appears 4000 ms later. Before initView binds title it is null, and no
        // prompt is posted.
        if (isOPen(getApplicationContext()) == false) {
            if (title != null) {
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("请打开GPS");
                        AlertDialog.Builder builder = new AlertDialog.Builder(OwnerMainActivity.this); //先得到构造器
                        builder.setTitle("未开启GPS，请打开GPS"); //设置标题
                        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create(); //创建对话框

                        dialog.show(); //显示对话框
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                    }
                }, 4000);
            }
        }
    }

    /**
     * 判断GPS是否开启，GPS或者网络定位开启一个就认为是开启的
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }


    /**
     * One handler for every view registered with this activity. Views that need a login first
     * check MyApplication.token length < 5 and open the login screen instead.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        LogUtils.e(v + "" + v.getId());

        switch (v.getId()) {
            case R.id.fahuo_time:
                FaHuoTimePop.showGetTimePopupWindow(OwnerMainActivity.this, fahuo_time, "", "", new OnClickListener() {
                    @Override
                    public void onDialogClick(String msgFromDialog) {
                        LogUtils.e(msgFromDialog);
                        fahuo_time.setText(msgFromDialog);
                    }
                });
                break;
            case R.id.nav_order:
                // Opening the order list clears the tv_red badge.
                remind(tv_red, 0);
                startActivity(new Intent(mContext, MyWayBillActivity.class));
                break;
            case R.id.nav_owner:
                startActivity(new Intent(mContext, OwnerDataActivity.class));
                break;
            case R.id.nav_address:
                startActivity(new Intent(mContext, OperationStatisticsActivity.class));
                break;
            case R.id.nav_driver:
                startActivity(new Intent(mContext, MessageNoticActivity.class));
                break;

            case R.id.nav_juan:

                // Opens the coupon list in view mode: not choosing, money "0" and couponId 0.
                startActivity(new Intent(mContext, CouponListActivity.class).putExtra("ischoose", false).putExtra("money", "0").putExtra("couponId", 0));
                break;
            case R.id.nav_fankui:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.nav_setting:
                //设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.img_back:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                if (mDrawerLayout != null)
                    if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        getLeft();
                        getMsgNumber();
                        // The drawer is opened, and its data reloaded, only when it is not
                        // already open.
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }

                break;
            case R.id.tv_fahuo:
            case R.id.fahuo_address:
            case R.id.fahuo:
            case R.id.tv_fahuo_address:
            case R.id.tv_fahuo_phone:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                // The current sender and remark prefill the address screen, and the result comes
                // back under requestCodeFahuo.
                startActivityForResult(new Intent(this, DeliveryGoodsReceiptAddressActivity.class).putExtra("shipping", shippingFahuo).putExtra("remark", remark), requestCodeFahuo);
                break;
            case R.id.shou_lin:
            case R.id.tv_shouhuohuo:
            case R.id.lin_shouhuo:
            case R.id.tv_shouhuo_phone:
            case R.id.tv_shouhuo_address:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                getMyAddress(2);
                break;
            case R.id.ibn_add:
                createConditon();
                break;
            case R.id.tv_shouhuohuo_mul:
            case R.id.lin_shouhuo_mul:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                // The tag is the row key set in createConditon.
                currClickId = (int) v.getTag();
                getMyAddress(3);
                break;
            case R.id.id_bg:
            case R.id.lin_cartype:
            case R.id.car_id_type:
                startActivityForResult(new Intent(this, CarPriceListActivity.class), chooseCarTpye);

                break;
            case R.id.subtitle:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                startActivity(new Intent(mContext, CooperativeDriverListActivity.class));
                break;
            case R.id.img_send:
                // The token is read from preferences again here, so a login completed on another
                // screen counts.
                MyApplication.token=PreferencesDB.getInstance().getToken();
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                } else {
                    // getAddress must run first, because it builds the json and shippingsGo that
                    // index posts and sets.
                    getAddress();
                    if (shippingFahuo != null && shippingShouhuo != null) {
                        index();
                        return;
                    } else {
                        ToastUtils.showShort("请填写发货地址和收货地址");
                    }
                }
                break;
            case R.id.chedui:
                if (MyApplication.token.length() < 5) {
                    goLogin();
                    return;
                }
                startActivity(new Intent(mContext, CooperativeDriverListActivity.class));
                break;

            default:
                break;
        }
    }


    /**
     * Opens the receiver picker: i of 2 targets the main receiver (requestCodeShouhuo), any other
     * value the row currClickId (requestCodeShouhuoMul). With a token it first posts to myAddress
     * and opens the picker only on success, prefilled with the current pick. Without a token it
     * opens straight away with no prefill. An error response opens nothing.
     */
    public void getMyAddress(int i) {
        if (MyApplication.token == "" || MyApplication.token.equals("")) {
            if (i == 2)
                startActivityForResult(new Intent(this, DeliveryAddressActivity.class), requestCodeShouhuo);
            else
                startActivityForResult(new Intent(this, DeliveryAddressActivity.class), requestCodeShouhuoMul);
            return;
        }
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/index/myAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                Gson gson = new Gson();
                List<Shipping> shippingList = gson.fromJson(response, new TypeToken<List<Shipping>>() {
                }.getType());
                if (i == 2) {
                    startActivityForResult(new Intent(OwnerMainActivity.this, DeliveryAddressActivity.class).putExtra("shipping", shippingShouhuo), requestCodeShouhuo);
                } else {
                    // The row's current pick, possibly null, prefills the picker.
                    Shipping shipping = (Shipping) ((TextView) conditions.get(currClickId).findViewById(R.id.tv_shouhuo_phone_mul)).getTag();
                    Intent intent = new Intent(OwnerMainActivity.this, DeliveryAddressActivity.class);
                    intent.putExtra("shipping", shipping);
                    startActivityForResult(intent, requestCodeShouhuoMul);
                }
            }

            public void onResponseResultError(String response, int code) {

            }
        }, true, MyApplication.token, null);
    }


    /**
     * Request codes for the result screens. These six and chooseCarTpye all differ, which the
     * else-if chain in onActivityResult relies on.
     */
    public int requestCodeFahuo = 1;
    public int requestCodeShouhuo = 2;
    public int requestCodeShouhuoMul = 3;


    public int requestCodeShouhuoChoose = 22;
    public int requestCodeShouhuoMulChoose = 33;

    /**
     * A long press on the receiver line (22) or on an extra row (33, its tag is the row key) picks
     * the receiver from the common addresses.
     */
    private final View.OnLongClickListener chooseCommonAddress = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (MyApplication.token.length() < 5) {
                goLogin();
                return true;
            }
            Intent intent = new Intent(OwnerMainActivity.this, CommonAddressListActivity.class).putExtra("ischoose", true);
            if (v.getTag() instanceof Integer) {
                currClickId = (int) v.getTag();
                startActivityForResult(intent, requestCodeShouhuoMulChoose);
            } else {
                startActivityForResult(intent.putExtra("shipping", shippingShouhuo), requestCodeShouhuoChoose);
            }
            return true;
        }
    };
    public int requestCodeCity = 55;

    /**
     * Routes each result by its request code. Every branch needs data to be non-null, so a
     * cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeCity && data != null) {
            Bundle bundle = data.getExtras();
            // Only the title changes; currentCity keeps its value.
            title.setText(bundle.getString("city"));
        } else if (requestCode == requestCodeFahuo) {
            if (data != null) {
                // isChoose stops later reverse-geocode results from replacing this sender. The
                // centre pin hides and the my-location dot shows in its place.
                isChoose = true;
                dibiao.setVisibility(View.GONE);
                mBaiduMap.setMyLocationEnabled(true);
                tv_fahuo.setVisibility(View.GONE);
                line_fahuo.setVisibility(View.VISIBLE);

                remark = data.getExtras().getString("remark");
                label = data.getExtras().getString("label");
                LogUtils.e(remark);
                LogUtils.e(label);
                shippingFahuo = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(shippingFahuo);
                // The label is name, two spaces and phone, or the phone alone when the name is
                // null or empty.
                if ((shippingFahuo.getShipping_name() != null) && (shippingFahuo.getShipping_name().length() > 0)) {
                    tv_fahuo_phone.setText(shippingFahuo.getShipping_name() + "  " + shippingFahuo.getShipping_phone());
                } else {
                    tv_fahuo_phone.setText(shippingFahuo.getShipping_phone());
                }

                tv_fahuo_address.setText(shippingFahuo.getShipping_add());
                tv_fahuo_address.setTag(shippingFahuo);
            }

        } else if (requestCode == requestCodeShouhuo) {
            if (data != null) {
                tv_shouhuohuo.setVisibility(View.GONE);
                lin_shouhuo.setVisibility(View.VISIBLE);
                shippingShouhuo = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(shippingShouhuo);
                if ((shippingShouhuo.getShipping_name() != null) && (shippingShouhuo.getShipping_name().length() > 0)) {
                    tv_shouhuo_phone.setText(shippingShouhuo.getShipping_name() + "  " + shippingShouhuo.getShipping_phone());
                } else {
                    tv_shouhuo_phone.setText(shippingShouhuo.getShipping_phone());
                }

                tv_shouhuo_address.setText(shippingShouhuo.getShipping_add());
                tv_shouhuo_address.setTag(shippingShouhuo);
                tv_shouhuo_phone.setVisibility(View.VISIBLE);
                tv_shouhuo_address.setVisibility(View.VISIBLE);

            }

        } else if (requestCode == requestCodeShouhuoMul) {
            if (data != null) {
                // The row is found by currClickId, set when its picker opened. The pick is stored
                // as the tag of tv_shouhuo_phone_mul, which getAddress reads.
                LinearLayout row = conditions.get(currClickId);

                TextView tv_shouhuohuo_mul = (TextView) row.findViewById(R.id.tv_shouhuohuo_mul);
                tv_shouhuohuo_mul.setVisibility(View.GONE);
                LinearLayout lin_shouhuo_mul = (LinearLayout) row.findViewById(R.id.lin_shouhuo_mul);

                lin_shouhuo_mul.setVisibility(View.VISIBLE);

                Shipping shipping = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(shipping);


                TextView tv_shouhuo_phone = (TextView) row.findViewById(R.id.tv_shouhuo_phone_mul);

                if ((shipping.getShipping_name() != null) && (shipping.getShipping_name().length() > 0)) {
                    tv_shouhuo_phone.setText(shipping.getShipping_name() + "  " + shipping.getShipping_phone());
                } else {
                    tv_shouhuo_phone.setText(shipping.getShipping_phone());

                }

                TextView tv_fahuo_address = (TextView) row.findViewById(R.id.tv_fahuo_address_mul);


                tv_fahuo_address.setText(shipping.getShipping_add());
                tv_shouhuo_phone.setTag(shipping);


            }
        } else if (requestCode == requestCodeShouhuoChoose) {
            if (data != null) {
                tv_shouhuohuo.setVisibility(View.GONE);
                lin_shouhuo.setVisibility(View.VISIBLE);
                tv_shouhuo_address.setVisibility(View.VISIBLE);
                tv_shouhuo_phone.setVisibility(View.VISIBLE);
                // Same as the requestCodeShouhuo branch, for a pick from the common-address list.
                shippingShouhuo = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(shippingShouhuo);
                if ((shippingShouhuo.getShipping_name() != null) && (shippingShouhuo.getShipping_name().length() > 0)) {
                    tv_shouhuo_phone.setText(shippingShouhuo.getShipping_name() + "  " + shippingShouhuo.getShipping_phone());
                } else {
                    tv_shouhuo_phone.setText(shippingShouhuo.getShipping_phone());
                }

                tv_shouhuo_address.setText(shippingShouhuo.getShipping_add());
                tv_shouhuo_address.setTag(shippingShouhuo);

            }

        } else if (requestCode == requestCodeShouhuoMulChoose) {
            if (data != null) {
                // Same as the requestCodeShouhuoMul branch, for a pick from the common-address
                // list.
                LinearLayout row = conditions.get(currClickId);

                TextView tv_shouhuohuo_mul = (TextView) row.findViewById(R.id.tv_shouhuohuo_mul);
                tv_shouhuohuo_mul.setVisibility(View.GONE);
                LinearLayout lin_shouhuo_mul = (LinearLayout) row.findViewById(R.id.lin_shouhuo_mul);

                lin_shouhuo_mul.setVisibility(View.VISIBLE);

                Shipping shipping = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(shipping);


                TextView tv_shouhuo_phone = (TextView) row.findViewById(R.id.tv_shouhuo_phone_mul);

                if ((shipping.getShipping_name() != null) && (shipping.getShipping_name().length() > 0)) {
                    tv_shouhuo_phone.setText(shipping.getShipping_name() + "  " + shipping.getShipping_phone());
                } else {
                    tv_shouhuo_phone.setText(shipping.getShipping_phone());

                }

                TextView tv_fahuo_address = (TextView) row.findViewById(R.id.tv_fahuo_address_mul);


                tv_fahuo_address.setText(shipping.getShipping_add());
                tv_shouhuo_phone.setTag(shipping);


            }
        } else if (requestCode == chooseCarTpye) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                CarPrice carPrice = (CarPrice) bundle.getSerializable("mcar");
                LogUtils.e(carPrice);
                car_id_type.setVisibility(View.VISIBLE);
                lin_cartype.setVisibility(View.GONE);
                // car_type takes the CarPrice id, which is posted as car_price_id. The price line
                // shows the start price, the start distance and the price per km.
                car_type = carPrice.getId();
                TextView car_type_number = (TextView) findViewById(R.id.car_type_number);
                car_type_number.setText(Html.fromHtml("<font color=\"#ff0000\">" + carPrice.getStart_price() + "元</font>"
                        + "(" + carPrice.getStart_num() + "公里起步价)"
                        + "<font color=\"#ff0000\">" + carPrice.getPrice() + "元</font>/公里"));
                TextView format = (TextView) findViewById(R.id.format);
                format.setText("体积" + carPrice.getVolume() + "(" + carPrice.getFormat() + ")" + "  " + carPrice.getLoad());
                TextView number_plates = (TextView) findViewById(R.id.number_plates);
                number_plates.setText(carPrice.getCar_name());
                ImageView view_image = (ImageView) findViewById(R.id.car_image);

                if (carPrice.getCar_type() == "1" || carPrice.getCar_type().equals("1")) {
                    view_image.setBackgroundResource(MyApplication.imgs[0]);
                } else if (carPrice.getCar_type() == "2" || carPrice.getCar_type().equals("2")) {
                    view_image.setBackgroundResource(MyApplication.imgs[1]);
                } else if (carPrice.getCar_type() == "3" || carPrice.getCar_type().equals("3")) {
                    view_image.setBackgroundResource(MyApplication.imgs[2]);
                } else if (carPrice.getCar_type() == "4" || carPrice.getCar_type().equals("4")) {
                    view_image.setBackgroundResource(MyApplication.imgs[3]);
                } else if (carPrice.getCar_type() == "5" || carPrice.getCar_type().equals("5")) {
                    view_image.setBackgroundResource(MyApplication.imgs[4]);
                } else {
                    view_image.setBackgroundResource(MyApplication.imgs[0]);
                }

            }
        }
    }

    /**
     * Date picker that starts at the stored year, month and day. Its earliest selectable date is
     * mycalendar, the date when initView ran.
     */
    private void showDatePickerDialog() {

        DatePickerDialog dialog = new DatePickerDialog(mContext, Datelistener, year, month, day);

        DatePicker datePicker = dialog.getDatePicker();

        datePicker.setMinDate(mycalendar.getTimeInMillis());
        dialog.show();
    }


    /**
     * Stores the picked date in the fields and writes it into fahuo_time.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            OwnerMainActivity.this.year = year;
            OwnerMainActivity.this.month = month;
            OwnerMainActivity.this.day = day;
            setTextViewDate(OwnerMainActivity.this.year, OwnerMainActivity.this.month, OwnerMainActivity.this.day);
        }
    };

    /**
     * monthOfYear is 0-based, so 0 shows as 1. Fields are not zero-padded: (y, 0, 5) gives
     * "y-1-5".
     */
    private void setTextViewDate(int year, int monthOfYear, int dayOfMonth) {
        fahuo_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }


    /**
     * Turns the location arrow using the orientation sensor's X value. It redraws only when X
     * moves more than 1.0 from the previous reading: 10.0 to 10.8 does not redraw, 10.8 to 12.0
     * does. lastX updates on every reading, so a drift made of small steps never redraws. Position
     * and accuracy come from the last fix, and the direction is truncated to an int.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Back shows a hint, and a second Back within 2000 ms ends the process. Presses 1500 ms apart
     * exit; presses 2500 ms apart show the hint again. Every key returns true, Back or not, so
     * this method consumes all key-down events.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showShort("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }

        return true;
    }


    /**
     * Receives the fixes from every LocationClient that initMyLocation makes. Each fix updates the
     * stored position, here and on MyApplication, and the map dot. A first-pass fix also loads the
     * city data and recenters the map.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e(location.getLongitude() + "");
            LogUtils.e(location.getLatitude() + "");
            // mMapView is null before initView runs and after onDestroy, so fixes at those times
            // are dropped.
            if (location == null || mMapView == null) {

                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            MyApplication.mCurrentLat = mCurrentLat;
            MyApplication.mCurrentLon = mCurrentLon;
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);
            // setMap runs on every fix and reapplies the map status and its listener.
            setMap();
            if (isFirstLoc) {

                if (title != null) {
                    if (location.getCity() != null) {
                        currentCity = location.getCity();
                        // After 500 ms the title updates and the map centre is reverse-geocoded;
                        // that sets the sender unless the user already picked one.
                        title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                title.setText("" + currentCity);
                                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                        .location(mBaiduMap.getMapStatus().target));
                            }
                        }, 500);
                        LogUtils.e(location.getCity());
                        getNearby(mCurrentLon, mCurrentLat);
                        getCarprice(currentCity);
                        PreferencesDB.getInstance().setCurrentCity(currentCity);
                        PreferencesDB.getInstance().setCurrentCounty(location.getDistrict());
                        PreferencesDB.getInstance().setCurrentProvince(location.getProvince());
                        PreferencesDB.getInstance().setCurrentAddrStr(location.getAddrStr());
                        // The city is saved to the server only when MyApplication.isHasCity is
                        // set.
                        if (MyApplication.isHasCity) {
                            saveMyCity(currentCity, location.getDistrict());
                        }
                        isFirstLoc = false;
                    } else {
                        // A fix without a city restarts location and leaves isFirstLoc true, so
                        // the next fix tries again.
                        locationAgain();

                    }

                }

                // Runs for every first-pass fix, with or without a city: stores lng and lat and
                // animates the map to the fix at zoom 18.
                PreferencesDB.getInstance().setLng(mCurrentLon + "");
                PreferencesDB.getInstance().setLat(mCurrentLat + "");
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                LogUtils.e(mBaiduMap.getMapStatus().target.toString() + " result");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Posts the city and district and only logs the response.
     */
    private void saveMyCity(String currentCity, String district) {
        Map map = new HashMap();
        map.put("city", "" + currentCity);
        map.put("qu", "" + district);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/my/city", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                LogUtils.e(response);
            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);


            }
        }, true, MyApplication.token, map);
    }


    /**
     * Posts the position and adds a marker for each nearby driver. mBaiduMap.clear() removes every
     * overlay first, so markers from earlier calls do not pile up. A coordinate that is not a
     * number throws, stopping the loop and keeping the markers added so far.
     */
    private void getNearby(double lng, double lat) {
        Map map = new HashMap();
        map.put("lng", "" + lng);
        map.put("lat", "" + lat);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/other/nearby", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int code) {
                LogUtils.e(response);
                try {
                    Gson gson = new Gson();
                    List<NearbyDriver> nearbyDriverList = gson.fromJson(response, new TypeToken<List<NearbyDriver>>() {
                    }.getType());
                    mBaiduMap.clear();
                    for (int i = 0; i < nearbyDriverList.size(); i++) {
                        NearbyDriver nearbyDriver = nearbyDriverList.get(i);
                        // 定义Maker坐标点
                        LatLng point = new LatLng(Double.parseDouble(nearbyDriver.getLat()),
                                Double.parseDouble(nearbyDriver.getLng()));
                        addOverlay(point, nearbyDriver.getAvator());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseResultError(String response, int code) {
                LogUtils.e(response);
            }
        }, false, MyApplication.token, map);

    }

    /**
     * With an avatar URL longer than 5 characters, the marker is added only once the
     * circle-cropped image has loaded, so it appears later. Otherwise it is added at once with the
     * plain car image.
     */
    public void addOverlay(LatLng point, String avatorUrl) {
        /**
         * 得到一个BitmapDescriptor对象,每次需要改变其中的内容时,需要重新new一个,并且再次添加Marker,
         * 使用MapView的clear则可以清除overlays
         */
        View viewCar = LayoutInflater.from(mContext).inflate(R.layout.car_photo_view, null);
        ImageView avator = (ImageView) viewCar.findViewById(R.id.iv_dingwei_user);
        ImageView iv_car = (ImageView) viewCar.findViewById(R.id.iv_car);
        iv_car.setBackgroundResource(R.mipmap.che66);

        if (avatorUrl.length() > 5) {
            RequestOptions options = new RequestOptions();
            options.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).load(avatorUrl).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    avator.setImageDrawable(resource);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(viewCar));
                    MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).period(100);

                    // 在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                }
            });
        } else {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(viewCar));
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).period(100);
            mBaiduMap.addOverlay(option);
        }

    }


    /**
     * convert View to bitmap
     *
     * @param view
     * @return
     */
    private Bitmap getViewBitmap(View view) {
        // The view is never attached to a window. It is measured with UNSPECIFIED so it takes its
        // wanted size, then laid out at that size, before the drawing cache is built and turned
        // into a bitmap.
        view.setDrawingCacheEnabled(true);
        // 启用DrawingCache并创建位图
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 这个方法也非常重要，设置布局的尺寸和位置
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }


    /**
     * The map view follows the activity lifecycle; it is null when initView never ran.
     */
    @Override
    protected void onPause() {
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    /**
     * Resumes the map and registers the orientation sensor, but only once initView has made the
     * map. Then it refreshes the sender phone line, reads the token again and blanks the line when
     * there is none.
     */
    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
            // Registered here and unregistered in onStop.
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
        if (tv_fahuo_phone != null) {
            LogUtils.e(shippingFahuo);
            if (shippingFahuo == null) {
                if (PreferencesDB.getInstance().getborunUserName().length() > 0) {
                    tv_fahuo_phone.setText(PreferencesDB.getInstance().getborunUserName() + "  " + PreferencesDB.getInstance().getMujiUserName());
                } else {
                    tv_fahuo_phone.setText(PreferencesDB.getInstance().getMujiUserName());

                }
            } else {
                // A picked sender with a non-null name and a non-empty phone shows both. Otherwise
                // the line shows the stored user name and phone.
                if ((shippingFahuo.getShipping_name() != null) && (shippingFahuo.getShipping_phone().length() > 0)) {
                    tv_fahuo_phone.setText(shippingFahuo.getShipping_name() + "  " + shippingFahuo.getShipping_phone());
                } else if (PreferencesDB.getInstance().getborunUserName().length() > 0) {
                    tv_fahuo_phone.setText(PreferencesDB.getInstance().getborunUserName() + "  " + PreferencesDB.getInstance().getMujiUserName());
                } else {
                    tv_fahuo_phone.setText(PreferencesDB.getInstance().getborunUserName() + PreferencesDB.getInstance().getMujiUserName());
                }

            }
        }
        MyApplication.token = PreferencesDB.getInstance().getToken();
        if (MyApplication.token == "" || MyApplication.token.equals("")) {
            if (tv_fahuo_phone != null)
                tv_fahuo_phone.setText("");
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * mMapView is nulled after onDestroy so that late location callbacks return early. It is null
     * already when the permissions were denied, as initView never ran.
     */
    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            // mLocClient exists whenever mMapView does, because initView creates both.
            mLocClient.stop();
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
        }
        mMapView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Inserts an editable block with its own add and delete buttons into llContentView, right
     * after the position of the last entry in listIBTNAdd. The button lists and the layout
     * children share indexes. Nothing happens when listIBTNAdd is empty.
     */
    private void addContent(View view) {
        if (view == null) {
            return;
        }
        int iIndexStart = listIBTNAdd.size() - 1;
        if (iIndexStart >= 0) {
            int iIndexEnd = iIndexStart + 1;
            LinearLayout llContentNew = new LinearLayout(this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, (int) (5 * fDimRatio), 0, 0);
            llContentNew.setLayoutParams(llp);
            llContentNew.setBackgroundColor(Color.argb(255, 162, 205, 90));
            llContentNew.setPadding((int) (5 * fDimRatio), (int) (5 * fDimRatio), (int) (5 * fDimRatio), (int) (5 * fDimRatio));
            llContentNew.setOrientation(LinearLayout.VERTICAL);

            EditText etContent = new EditText(this);
            etContent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    iETContentHeight));
            etContent.setBackgroundColor(Color.WHITE);
            etContent.setGravity(Gravity.LEFT);
            etContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            etContent.setPadding((int) (5 * fDimRatio), 0, 0, 0);
            etContent.setTextSize(16);
            llContentNew.addView(etContent);

            RelativeLayout rlButtons = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlButtons.setPadding(0, (int) (5 * fDimRatio), 0, 0);
            rlButtons.setLayoutParams(rlp);

            ImageButton ibtnAdd = new ImageButton(this);
            RelativeLayout.LayoutParams rlpImageButton1 =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlpImageButton1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ibtnAdd.setLayoutParams(rlpImageButton1);
            ibtnAdd.setBackgroundResource(R.mipmap.ic_launcher);
            ibtnAdd.setId(btnIDIndex);
            ibtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addContent(view);
                }
            });
            rlButtons.addView(ibtnAdd);
            listIBTNAdd.add(iIndexEnd, ibtnAdd);

            ImageButton ibtnDel = new ImageButton(this);
            ibtnDel.setBackgroundResource(R.mipmap.ic_launcher);
            RelativeLayout.LayoutParams rlpImageButton2 =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlpImageButton2.setMargins(0, 0, (int) (5 * fDimRatio), 0);
            // The delete button sits left of this block's add button, which was given the id
            // btnIDIndex just above.
            rlpImageButton2.addRule(RelativeLayout.LEFT_OF, btnIDIndex);
            ibtnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteContent(view);
                }
            });
            rlButtons.addView(ibtnDel, rlpImageButton2);
            listIBTNDel.add(iIndexEnd, ibtnDel);

            llContentNew.addView(rlButtons);
            llContentView.addView(llContentNew, iIndexEnd);

            btnIDIndex++;
        }
    }

    /**
     * Finds the clicked delete button by identity, removes the entries at that index from both
     * lists and from llContentView, then opens PickLocationActivity. A button that is not in the
     * list does nothing.
     */
    private void deleteContent(View view) {
        if (view == null) {
            return;
        }
        int iIndex = -1;

        for (int i = 0; i < listIBTNDel.size(); i++) {
            if (listIBTNDel.get(i) == view) {
                iIndex = i;
                break;
            }
        }
        if (iIndex >= 0) {
            listIBTNAdd.remove(iIndex);
            listIBTNDel.remove(iIndex);
            llContentView.removeViewAt(iIndex);
            startActivity(new Intent(this, PickLocationActivity.class));
        }
    }

    private void initShadow() {
    }

    /**
     * A null or not-found result shows a toast; otherwise the first POI becomes the sender. Unlike
     * the reverse-geocode path, this one does not check isChoose.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showShort("未找到结果");
            return;
        }
        if (poiResult.getAllPoi().size() > 0) {
            setCurrAddress(poiResult.getAllPoi().get(0));
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }
}
