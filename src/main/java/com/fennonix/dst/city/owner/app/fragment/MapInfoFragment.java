/*
 * Shows one order on a map: it fetches the order's stops and driver by order id, plans a driving
 * route through the stops, marks each stop, and fills the bottom panel with the driver's name,
 * plate, avatar, message and a dial button. initView binds the views, starts one-second location
 * updates and creates the route search, then calls getHttpsHtml, which runs again whenever the
 * fragment becomes visible. The HTTP callback posts the route search at 100 ms and the stop
 * markers at 600 ms. The search result arrives in onGetDrivingRouteResult, which draws the first
 * route line.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.transform.GlideCircleTransform;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.fennonix.dst.city.owner.app.overlayutil.DrivingRouteOverlay;
import com.fennonix.dst.city.owner.app.overlayutil.OverlayManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the route-plan listener so driving search results come back to this fragment; the
 * map-click callbacks are left empty.
 */
@SuppressLint("ValidFragment")
public class MapInfoFragment extends BaseFragment implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    /**
     * Map view from the layout; its BaiduMap (mBaiduMap) receives every marker, route overlay and
     * location dot drawn here.
     */
    MapView mMapView;
    BaiduMap mBaiduMap;
    public MapInfoFragment() {

    }

    /**
     * Keeps the order id in the field, which getHttpsHtml reads, and also in the arguments under
     * the key "type", the key initData reads back.
     */
    @SuppressLint("ValidFragment")
    public MapInfoFragment(int orderId) {
        this.orderId = orderId;
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderId);
        setArguments(bundle);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_map_info_fragment;
    }

    /**
     * Must run before getHttpsHtml's callback touches the views or mSearch: it binds every view
     * field, turns off rotate and overlook gestures, and creates the route search with this
     * fragment as its listener.
     */
    @Override
    public void initView(Bundle savedInstanceState, View v) {

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) v.findViewById(R.id.bmapView);
        iv_phone = (ImageView) v.findViewById(R.id.iv_phone);
        avator = (ImageView) v.findViewById(R.id.avator);
        di_layout = (LinearLayout) v.findViewById(R.id.di_layout);
        name = (TextView) v.findViewById(R.id.name);
        number_plates = (TextView) v.findViewById(R.id.number_plates);
        msg = (TextView) v.findViewById(R.id.msg);

        //去掉放大缩小前后控件
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//关闭旋转
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//3D模式关闭
        mLocClient = new LocationClient(getContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; each fix goes to myListener in the bd09ll coordinate type
        // set above.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // Updates keep running until onDestroy stops the client.
        mLocClient.start();
        // Created once per initView; the HTTP callback posts its searches on this instance.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        //表明设置了数据要去刷新
        getHttpsHtml();
    }


    /**
     * Refetches the order each time the fragment becomes visible, in addition to the fetch that
     * initView makes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            getHttpsHtml();
        }
    }

    /**
     * Shows or hides the driver panel; does nothing before initView has bound di_layout.
     */
    public void setBottomVisible(boolean visible) {
        if (di_layout != null) {
            if (visible) {
                di_layout.setVisibility(View.VISIBLE);
            } else {
                di_layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Posts the order id as "id" with the app token. On success the callback builds the ordered
     * stop list, schedules the route search and markers, then fills the driver panel. Error
     * responses are ignored, and any exception while parsing ends the rest of the callback and is
     * only printed.
     */
    public void getHttpsHtml() {
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId + "");
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/getaddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResultError(String resultData, int requestCode) {
            }

            @Override
            public void onResponseResult(String resultData, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // Turns the order's start point into a Shipping so it can sit at the front of
                    // the stop list; its coordinates go into end_lat and end_lng because the loops
                    // below read every stop's position from those two fields.
                    Shipping shipping = new Shipping();
                    shipping.setShipping_add(jsonObject.get("start_add").toString());
                    shipping.setEnd_lat(jsonObject.get("start_lat").toString());
                    shipping.setEnd_lng(jsonObject.get("start_lng").toString());


                    Gson gson = new Gson();
                    // orderaddress holds the remaining stops as a JSON array, each deserialized
                    // into a Shipping in array order.
                    List<Shipping> shippingList = gson.fromJson(jsonObject.get("orderaddress").toString(), new TypeToken<List<Shipping>>() {
                    }.getType());

                    LogUtils.e(resultData);
                    // Index 0 is now the start, so the list has at least one entry from here on.
                    shippingList.add(0, shipping);
                    LogUtils.e(shippingList.size() + "  dddddddddd");

                    // One PlanNode per stop, in list order; a latitude or longitude that is not a
                    // number throws and ends the callback here.
                    List<PlanNode> planNode_list = new ArrayList<>();
                    if (shippingList != null && shippingList.size() > 0) {
                        for (int i = 0; i < shippingList.size(); i++) {


                            Shipping mShipping = shippingList.get(i);

                            LogUtils.e(mShipping.getShipping_add());
                            LatLng stlatLngs = new LatLng(Double.parseDouble(mShipping.getEnd_lat()), Double.parseDouble(mShipping.getEnd_lng()));
                            PlanNode stNode = PlanNode.withLocation(stlatLngs);
                            planNode_list.add(stNode);
                            PlanNode.withLocation(stlatLngs);
                        }
                    }

                    // More than two stops: the route runs from the first node to the last and
                    // passes the ones in between; for example, with 4 stops it goes from 0 to 3
                    // via 1 and 2.
                    if (shippingList.size() > 2) {
                        LogUtils.e("2个地址以上");

                        // Posted on the map view, so the search runs on the main thread 100 ms
                        // later, after planNode_list is complete.
                        mMapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearch
                                        .drivingSearch(
                                                new DrivingRoutePlanOption()
                                                        .from(planNode_list
                                                                .get(0)).to(planNode_list
                                                                .get(planNode_list.size() - 1))
                                                        .passBy(planNode_list.subList(1, planNode_list.size() - 1)));
                            }
                        }, 100);
                    } else {
                        // With two stops the route is first to last; with only the start, from and
                        // to are the same node.
                        LogUtils.e("2个地址");
                        mMapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearch
                                        .drivingSearch(
                                                new DrivingRoutePlanOption()
                                                        .from(planNode_list
                                                                .get(0)).to(planNode_list
                                                                .get(planNode_list.size() - 1)));
                            }
                        }, 100);

                    }

                    // Markers are numbered by list position. With more than two stops
                    // addOverlayShou gets end=false, so index 0 uses icon_en, indexes 1 to 5 use
                    // shou1 to shou5, and any later index keeps the default icon_en.
                    if (shippingList != null && shippingList.size() > 2) {
                        LogUtils.e("2个地址以上");
                        for (int i = 0; i < shippingList.size(); i++) {
                            Shipping mShipping = shippingList.get(i);
                            final LatLng stlatLngs = new LatLng(Double.parseDouble(mShipping.getEnd_lat()), Double.parseDouble(mShipping.getEnd_lng()));
                            final int index = i;
                            // Runs 600 ms later, after the 100 ms route search post; each runnable
                            // captures its own position and index.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    // Left out once the user has left the screen: the markers need its resources.
                                    if (isAdded()) addOverlayShou(stlatLngs,index,false);
                                }
                            }, 600);


                        }
                    } else {
                        // With at most two stops end=true: the start at index 0 gets
                        // icon_end_address and index 1 gets icon_en.
                        LogUtils.e("2个地址");
                        for (int i = 0; i < shippingList.size(); i++) {
                            Shipping mShipping = shippingList.get(i);
                            final LatLng stlatLngs = new LatLng(Double.parseDouble(mShipping.getEnd_lat()), Double.parseDouble(mShipping.getEnd_lng()));
                            final int index = i;

                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    if (isAdded()) addOverlayShou(stlatLngs,index,true);
                                }
                            }, 600);
                        }
                    }


                    // optString gives an empty string when driver is absent, so a missing or short
                    // driver value (under 5 characters) skips the driver marker and the panel.
                    if (jsonObject.optString("driver").length() < 5) {
                        return;
                    }
                    JSONObject driver_object = new JSONObject(jsonObject.get("driver").toString());

                    // The driver's position becomes the car marker, drawn with the avatar URL from
                    // the same object.
                    LatLng llBDMap = new LatLng(Double.parseDouble(driver_object.get("lat").toString()), Double.parseDouble(driver_object.get("lng").toString()));


                    addOverlay(llBDMap, driver_object.get("avator").toString());


                    // The same driver JSON is read twice: as a JSONObject for position, avatar and
                    // msg, and through Gson as Driver for name, plate, avatar and mobile.
                    Driver driver = new Gson().fromJson(jsonObject.get("driver").toString(), Driver.class);


                    String mmsg = driver_object.get("msg").toString();
                    // A msg with a comma shows its first two comma-separated parts on two lines;
                    // for example "a,b,c" shows a, then b. Without a comma the text is shown as it
                    // is.
                    if (mmsg.contains(",")) {
                        String[] msg_s = mmsg.split(",");
                        msg.setText(msg_s[0] + "\n" + msg_s[1]);
                    } else {

                        msg.setText(driver_object.get("msg").toString());
                    }

                    name.setText(driver.getName());
                    number_plates.setText(driver.getNumber_plates());
                    GlideImgManager.glideLoaderNormalAddSiji(MyApplication.mContext, driver.getAvator(), avator, R.mipmap.touxiang);
                    // The dial button calls the mobile number from this response's driver.
                    iv_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.dial(driver.getMobile());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, MyApplication.token, params);

    }


    /**
     * Adds one stop marker at latLng. Its icon depends on the list position p and on end, which
     * getHttpsHtml sets to true only when there are at most two stops.
     */
    public void addOverlayShou(LatLng latLng,int p,boolean end) {
        LogUtils.e(latLng.toString());
        LogUtils.e(p);
        // Default icon, kept for any p the switch does not list, such as 6 and above.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_en));

        switch (p) {
            case 0:
                if (end) {
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.icon_end_address));
                }else{
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.icon_en));
                }
                break;
            case 1:
                if (end) {
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.icon_en));
                }else{
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.shou1));
                }

                break;
            case 2:

                    mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.shou2));

                break;
            case 3:

                   mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.shou3));

                break;
            case 4:

                mCurrentMarker = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shou4));
                break;

            case 5:
                mCurrentMarker = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shou5));
                break;

        }
        MarkerOptions optionA = new MarkerOptions().position(latLng)
                .icon(mCurrentMarker);
        // Each call adds a new overlay; markers added earlier stay on the map.
        mBaiduMap.addOverlay(optionA);
    }

    /**
     * 图标
     *
     * @param point
     */
    public void addOverlay(LatLng point, String url) {

        //        创建marker的显示图标
        View markerView = LayoutInflater.from(MyApplication.mContext).
                inflate(R.layout.car_photo_view, null);
        // The marker is this inflated view drawn into a bitmap, with the avatar shown in
        // iv_dingwei_user.
        ImageView iv_dingwei_user = (ImageView) markerView.findViewById(R.id.iv_dingwei_user);
        // A URL longer than 5 characters is loaded through Glide and cropped to a circle before
        // the view is drawn, so the marker is added only once the image is ready, and not at all
        // if loading fails. Shorter values get the layout's own image at once.
        if (url.length() > 5) {
            RequestOptions options = new RequestOptions();
            options.transform(new GlideCircleTransform(MyApplication.mContext));
            Glide.with(MyApplication.mContext).load(url).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    iv_dingwei_user.setImageDrawable(resource);
                    // The inflated view is never attached to a window, so getViewBitmap measures
                    // and lays it out itself before drawing it.
                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(markerView));


                    MarkerOptions option = new MarkerOptions().position(point)
                            .icon(markerIcon);
                    mBaiduMap.addOverlay(option);

                }
            });

        } else {

            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(markerView));

            MarkerOptions option = new MarkerOptions().position(point)
                    .icon(markerIcon);
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own wrap size, lays it out at that
     * size from the origin, and returns a bitmap built from its drawing cache. The marker icon
     * therefore matches the layout's natural size.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return Bitmap.createBitmap(cacheBitmap);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Called with the arguments: a fragment the system recreates gets its order id back here.
        if (savedInstanceState != null) orderId = savedInstanceState.getInt("type", orderId);
    }

    /**
     * Handles the driving search posted from getHttpsHtml. A null result or any error shows a
     * toast; null and AMBIGUOUS_ROURE_ADDR then return, and any other error falls through without
     * drawing, since only NO_ERROR is drawn.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult nowResultdrive) {

        if (nowResultdrive == null || nowResultdrive.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
            if (nowResultdrive == null) {
                return;
            }
        }

        if (nowResultdrive.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (nowResultdrive.error == SearchResult.ERRORNO.NO_ERROR) {

            //创建DrivingRouteOvelray实例
            if (nowResultdrive.getRouteLines().size() > 1) {

                // Only this branch keeps the whole result in nowResultdrive; both branches draw
                // just the first route line.
                this.nowResultdrive = nowResultdrive;
                route = nowResultdrive.getRouteLines().get(0);
                // The overlay becomes routeOverlay and the map's marker click handler; zoomToSpan
                // then moves the camera to fit the whole route.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);

                routeOverlay = overlay;
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(nowResultdrive.getRouteLines().get(0));

                //在地图上绘制DrivingRouteOverlay
                overlay.addToMap();
                //移动镜头显示到路线位置
                overlay.zoomToSpan();


            } else if (nowResultdrive.getRouteLines().size() == 1) {

                route = nowResultdrive.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);

                routeOverlay = overlay;
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(nowResultdrive.getRouteLines().get(0));

                //在地图上绘制DrivingRouteOverlay
                overlay.addToMap();
                //移动镜头显示到路线位置
                overlay.zoomToSpan();


            } else {
                // Zero route lines: nothing is drawn.
                Log.d("route result", "结果数<0");
                return;
            }

        }


    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Route overlay that uses this app's icons for the start (icon_st) and terminal
     * (icon_end_address) markers; DrivingRouteOverlay draws the route line itself.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_end_address);
        }
    }

    // 定位相关
    LocationClient mLocClient;

    /**
     * Registered with the location client in initView; receives each fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Nothing here changes it, so the direction sent with each fix is 0.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;

    /**
     * Cleared by the first fix so the camera centers on the user only once.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Stops the location client so fixes stop arriving after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }

    }

    /**
     * Pushes each fix to the map's my-location layer; on the first fix it also animates the camera
     * there at zoom 18.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // The latest fix is also copied into fields; only locData is passed to the map.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Set by onGetDrivingRouteResult; route and routeOverlay hold the last drawn route line and
     * its overlay.
     */
    RouteLine route = null;
    DrivingRouteResult nowResultdrive = null;
    OverlayManager routeOverlay = null;
    // 搜索相关
    private RoutePlanSearch mSearch = null;
    ImageView iv_phone;
    ImageView avator;
    LinearLayout di_layout;
    TextView name;
    TextView number_plates;
    TextView msg;
    /**
     * Set by the constructor or initData and sent as "id" in getHttpsHtml.
     */
    int orderId;


}
