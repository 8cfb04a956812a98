/*
 * Lets the user pick a location on a Baidu map and returns it to the calling screen. initView
 * wires the views, then starts positioning (initMyLocation), the geocoder (getGeo) and the POI
 * search. Location fixes move the my-location dot, fill addRess and baiduLocalCity, and on the
 * first fix center the map and reverse-geocode it. Later map drags reverse-geocode through the
 * listener that getMap installs. Typed text and city picks run a POI city search whose results
 * land in onGetPoiResult. Tapping a result row fills the shared Shipping object and finishes with
 * RESULT_OK, the combined address string under "return" and the Shipping under "shipping".
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.OnPickListener;
import com.fennonix.dst.city.owner.app.adapter.SearchAddressAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.City;
import com.fennonix.dst.city.owner.app.bean.HotCity;
import com.fennonix.dst.city.owner.app.bean.LocatedCity;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.fennonix.dst.city.owner.app.fragment.CityPicker;
import com.fennonix.dst.city.owner.app.overlayutil.PoiOverlay;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;

import java.util.ArrayList;
import java.util.List;

public class PickLocationActivity extends BaseTitleAcitvity implements
        SensorEventListener, OnGetPoiSearchResultListener {

    BitmapDescriptor mCurrentMarker;
    boolean isFirstLoc = true;// 是否首次定位
    ListView mListView;
    ListView lv_address_search;
    private MyLocationData locData;
    private float direction;
    /**
     * Last orientation reading seen by onSensorChanged. It is compared against each new reading to
     * decide whether to redraw the heading.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * mCurrentLat, mCurrentLon and mCurrentAccracy cache the latest location fix so that
     * onSensorChanged can rebuild MyLocationData with a new direction without waiting for the next
     * fix.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    MapView mMapView;
    BaiduMap mBaiduMap;
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    Button requestLocButton;
    private PoiSearch mPoiSearch = null;
    private String currentAddress = "";
    EditText et_address, et_address_xiangqing;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private GeoCoder mSearch;
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    private SensorManager mSensorManager;
    TextView citye;
    /**
     * Single result object that setCurrAddress and every row-click handler overwrite. Whatever it
     * holds when a row is tapped is what gets returned.
     */
    Shipping shipping = new Shipping();
    /**
     * Set when a city is picked and cleared by the next non-empty POI result. It routes that
     * result into mListView instead of lv_address_search.
     */
    boolean isChooseCity = false;
    /**
     * City name from the last location fix, with a trailing city suffix removed. The city picker
     * shows it as the located city.
     */
    String baiduLocalCity = "";
    private List<HotCity> hotCities = new ArrayList<>();
    ImageView iv_point_again;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("选择地点");
        setContentView(R.layout.activity_pick);
    }

    @Override
    public void initView(View view) {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        et_address = (EditText) findViewById(R.id.et_address);
        et_address_xiangqing = (EditText) findViewById(R.id.et_address_xiangqing);
        mListView = (ListView) findViewById(R.id.lv_address);
        lv_address_search = (ListView) findViewById(R.id.lv_address_search);
        iv_point_again = (ImageView) findViewById(R.id.iv_point_again);
        // Sets isFirstLoc again before restarting positioning so that the next fix recenters the
        // map and reverse-geocodes it, as the very first fix did.
        iv_point_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstLoc = true;
                initMyLocation();
            }
        });
        citye = (TextView) findViewById(R.id.citye);

        citye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot-city list is cleared and refilled on every tap, so repeated taps do not
                // pile up duplicate entries.
                hotCities.clear();

                hotCities.add(new HotCity("武汉", "湖北", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.getInstance().setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(false)
                        .setLocatedCity(new LocatedCity(baiduLocalCity, "广东", "101280601"))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City city) {
                                // A picked city becomes the new search city (addRess) and is also
                                // used as the search keyword. The resulting POIs go to mListView
                                // because isChooseCity is now true.
                                if (city != null) {
                                    citye.setText(city.getName());
                                    isChooseCity = true;
                                    addRess = city.getName();
                                    // A name of at most one character, such as an empty one, is
                                    // not used as the city. The search falls back to the city
                                    // stored in PreferencesDB, while the keyword stays addRess.
                                    if (addRess.length() > 1) {
                                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                                .pageCapacity(30)
                                                .city(addRess)
                                                .keyword(addRess).pageNum(0));
                                    } else {
                                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                                .pageCapacity(30)
                                                .city(PreferencesDB.getInstance().getCurrentCity())
                                                .keyword(addRess).pageNum(0));
                                    }
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Waits one second and then reports the located city. It reports
                                // SUCCESS if a fix has filled addRess and FAILURE if addRess is
                                // still empty, and the name passed is baiduLocalCity either way.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (addRess.length() > 0) {
                                            CityPicker.getInstance().locateComplete(new LocatedCity(baiduLocalCity, "广东", "101280601"), CityPicker.SUCCESS);
                                        } else
                                            CityPicker.getInstance().locateComplete(new LocatedCity(baiduLocalCity, "广东", "101280601"), CityPicker.FAILURE);
                                    }
                                }, 1000);
                            }
                        })
                        .show();
            }
        });
        // Each text change in the address box can start a POI search (see
        // MyEditTextChangeListener). This includes setText calls from code, such as the one in
        // onActivityResult.
        et_address.addTextChangedListener(new MyEditTextChangeListener());
        //禁用地图的旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁用俯视（3D）手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Positioning starts before mSearch and mPoiSearch are created on the next lines. The
        // first-fix path therefore checks mSearch for null, and the POI searches rely on initView
        // having run to its end.
        initMyLocation();
        getGeo();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 初始化获取定位信息，使用百度地图定位
     */
    private void initMyLocation() {
        // Each call stops the previous LocationClient and builds and starts a new one, which is
        // what iv_point_again relies on.
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // The bd09ll coordinate type makes the fixes match the map's own coordinates, so they can
        // be passed to the map without conversion.
        option.setCoorType("bd09ll");
        // A scan span of 60000 ms asks for a repeating fix about once a minute rather than a
        // single one. Every fix runs onReceiveLocation, but only the first after isFirstLoc is set
        // moves the camera.
        option.setScanSpan(60000);
        // Address info is needed because onReceiveLocation drops any fix whose city is null.
        option.setIsNeedAddress(true);   //可选，是否需要地址信息，默认为不需要，即参数为false
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onWidgetClick(View view) {
        // The only click handled here is the view with id img_face, which opens
        // DriverListActivity.
        if (view.getId() == R.id.img_face) {
            startActivity(new Intent(this, DriverListActivity.class));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // DATA_X is the first value of the orientation sensor, its heading in degrees. It is cast
        // to int and used as the direction of the my-location dot.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // The dot is redrawn only for changes above one degree. For example, with lastX 10.0 a
        // reading of 10.8 is ignored, while 11.5 redraws with direction 11. Because lastX is
        // updated on every event, the test compares consecutive readings, not the last drawn one.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    /**
     * City used to scope POI searches and to fill the city label. It is set from each location fix
     * without the city suffix and replaced by a picked city.
     */
    String addRess = "";

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onGetPoiResult(final PoiResult result) {

        LogUtils.e(result + "PoiResult");
        LogUtils.e(result.getAllPoi() + "PoiResult");
        // A null result or RESULT_NOT_FOUND hides the search list and shows a toast, leaving
        // mListView as it was.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            lv_address_search.setVisibility(View.GONE);
            ToastUtils.showShort("未找到结果");
            return;
        }
        if (result.getAllPoi() == null) {
            lv_address_search.setVisibility(View.GONE);
            ToastUtils.showShort("未找到结果");
            return;
        }
        // With at least one POI, the adapter goes to one of the two lists. After a city pick it
        // goes to mListView and isChooseCity is cleared; otherwise, while typing, it goes to
        // lv_address_search and mListView is hidden.
        if (result.getAllPoi().size() > 0) {
            final SearchAddressAdapter adapter = new SearchAddressAdapter(this, result.getAllPoi());
            if (!isChooseCity) {
                lv_address_search.setVisibility(View.VISIBLE);
                lv_address_search.setAdapter(adapter);
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(adapter);
                lv_address_search.setVisibility(View.GONE);
                isChooseCity = false;
            }
            // Pre-fills shipping and currentAddress from the first POI, so the first entry stands
            // as the current choice before any row is tapped.
            setCurrAddress(result.getAllPoi().get(0));
            lv_address_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears the marker on the visible rows of mListView, then toggles the tapped
                    // row's marker. The row is then returned at once, because finish() follows.
                    resetSoundView(position, false);
                    View ivCurr = view.findViewById(R.id.iv_curr);
                    if (ivCurr.getVisibility() == View.VISIBLE) {
                        ivCurr.setVisibility(View.GONE);
                    } else {
                        ivCurr.setVisibility(View.VISIBLE);
                    }
                    // The position is looked up in the captured result, which is the same list the
                    // adapter was built from, so the row and the POI match.
                    PoiInfo poiInfo = result.getAllPoi().get(position);
                    currentAddress = poiInfo.address + poiInfo.name;
                    //获取地址经纬度（ll = longitude latitude）
                    final LatLng ll = poiInfo.location;
                    shipping.setEnd_lat(ll.latitude + "");
                    shipping.setEnd_lng(ll.longitude + "");
                    shipping.setShipping_add(poiInfo.name);
                    shipping.setShipping_address(poiInfo.address);
                    LogUtils.e(ll.latitude + "   " + ll.longitude);
                    Intent intent = new Intent();
                    intent.putExtra("return", currentAddress);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shipping", shipping);
                    intent.putExtras(bundle);
                    LogUtils.e(currentAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // mListView gets a listener bound to this result too. This replaces any listener the
            // reverse-geocode path installed, so taps now read from the POI result.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    resetSoundView(position, false);
                    View ivCurr = view.findViewById(R.id.iv_curr);
                    if (ivCurr.getVisibility() == View.VISIBLE) {
                        ivCurr.setVisibility(View.GONE);
                    } else {
                        ivCurr.setVisibility(View.VISIBLE);
                    }
                    PoiInfo poiInfo = result.getAllPoi().get(position);
                    currentAddress = poiInfo.address + poiInfo.name;
                    //获取地址经纬度（ll = longitude latitude）
                    final LatLng ll = poiInfo.location;
                    shipping.setEnd_lat(ll.latitude + "");
                    shipping.setEnd_lng(ll.longitude + "");
                    shipping.setShipping_add(poiInfo.name);
                    shipping.setShipping_address(poiInfo.address);
                    LogUtils.e(ll.latitude + "   " + ll.longitude);
                    Intent intent = new Intent();
                    intent.putExtra("return", currentAddress);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shipping", shipping);
                    intent.putExtras(bundle);
                    LogUtils.e(currentAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        // Logs every POI. An empty list passes the size check above and skips the adapter, but
        // still reaches the overlay step below.
        for (int i = 0; i < result.getAllPoi().size(); i++) {
            PoiInfo poiInfo = result.getAllPoi().get(i);
            Log.e("dcf", poiInfo.address + "dddd  " + poiInfo.name);

        }
        // For a normal result, the map is cleared and redrawn with one marker per POI. The overlay
        // also becomes the marker click listener, and the camera zooms to fit all markers.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();

            return;
        }
        // For an ambiguous keyword, lists the suggested cities in a toast. For example, cities 北京
        // and 上海 give "在北京,上海,找到结果".
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            ToastUtils.showShort(strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Answers the detail search that MyPoiOverlay.onPoiClick starts, showing the POI's name
        // and address or a not-found toast.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
        } else {
            ToastUtils.showShort(result.getName() + ": " + result.getAddress());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    /**
     * Marker overlay for POI results. Tapping a marker asks for that POI's details by uid instead
     * of selecting it as the result.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poi.uid));
            // Returning true marks the marker click as handled.
            return true;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy(), so fixes arriving after that are dropped
            // here, as are fixes without address info (failed positioning), which have no city.
            if (location == null || mMapView == null || location.getCity() == null) {
                return;
            }

            String city = location.getCity();
            // Only the last character is dropped when the suffix is present. For example, "武汉市"
            // becomes "武汉", while a name without "市" is kept whole. addRess and baiduLocalCity
            // always receive the same value.
            if (city.contains("市")) {
                addRess = city.substring(0, city.length() - 1);
                baiduLocalCity = city.substring(0, city.length() - 1);
            } else {
                addRess = location.getCity();
                baiduLocalCity = location.getCity();
            }
            // Cached so that orientation events can redraw the dot with this position and
            // accuracy.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Runs on every fix. It applies a default-built map status and installs a new
            // status-change listener each time.
            getMap();
            if (isFirstLoc) {
                isFirstLoc = false;
                // The camera animates to the fix at zoom 18. The reverse geocode then uses the
                // map's current status target, which may not have reached the fix yet while the
                // animation runs.
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                LatLng target = mBaiduMap.getMapStatus().target;
                LogUtils.e(target.toString() + " result");
                if (mSearch != null) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                }
                // The city label is set after 500 ms from addRess, which this fix has just filled.
                citye.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        citye.setText(addRess);
                    }
                }, 500);

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    @Override
    protected void onPause() {
        // The MapView is paused and resumed together with the activity, as the map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        // The orientation listener is registered on each resume and removed in onStop.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Positioning stops before the map is torn down. Nulling mMapView afterwards makes
        // onReceiveLocation ignore any fix that still arrives.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }

    private void getMap() {
        try {
            MapStatus msStatus = new MapStatus.Builder().build();
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(msStatus);
            mBaiduMap.setMapStatus(msu);
            // When a pan or zoom finishes, the new center is reverse-geocoded. The result replaces
            // the nearby-place list in mListView. This relies on getGeo having set mSearch.
            mBaiduMap
                    .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                        @Override
                        public void onMapStatusChangeStart(MapStatus mapStatus) {
                        }

                        @Override
                        public void onMapStatusChangeFinish(
                                final MapStatus mapStatus) {
                            LatLng target = mBaiduMap.getMapStatus().target;
                            LogUtils.e(target.toString() + " result");
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(target));
                        }

                        @Override
                        public void onMapStatusChange(MapStatus mapStatus) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 地理编码
     */
    private void getGeo() {
        // The geocoder is created once per activity. Both the first-fix lookup and map-drag
        // lookups report to the listener below.
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {

            /**
             * 反地理编译，由经纬度转为文字地址
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                LogUtils.e("ReverseGeoCodeResult    " + result);
                // An error, a null result or a null POI list shows a toast and leaves the lists
                // unchanged. An empty list does nothing.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showShort("未找到结果");
                    return;
                }
                if (result.getPoiList() == null) {
                    ToastUtils.showShort("未找到结果");
                    return;
                }
                // Nearby places around the map center fill mListView, and the first one pre-fills
                // shipping the same way a search result does.
                if (result.getPoiList().size() > 0) {
                    final SearchAddressAdapter adapter = new SearchAddressAdapter(PickLocationActivity.this, result.getPoiList());
                    setCurrAddress(result.getPoiList().get(0));
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setAdapter(adapter);
                    // This listener reads positions from this reverse-geocode result. It stays
                    // until a later result installs its own listener.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            resetSoundView(position, false);
                            View ivCurr = view.findViewById(R.id.iv_curr);
                            if (ivCurr.getVisibility() == View.VISIBLE) {
                                ivCurr.setVisibility(View.GONE);
                            } else {
                                ivCurr.setVisibility(View.VISIBLE);
                            }
                            PoiInfo poiInfo = result.getPoiList().get(position);
                            currentAddress = poiInfo.address + poiInfo.name;
                            //获取地址经纬度（ll = longitude latitude）
                            final LatLng ll = poiInfo.location;
                            shipping.setEnd_lat(ll.latitude + "");
                            shipping.setEnd_lng(ll.longitude + "");
                            shipping.setShipping_add(poiInfo.name);
                            shipping.setShipping_address(poiInfo.address);
                            LogUtils.e(ll.latitude + "   " + ll.longitude);
                            Intent intent = new Intent();
                            intent.putExtra("return", currentAddress);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shipping", shipping);
                            intent.putExtras(bundle);
                            LogUtils.e(currentAddress);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }

            /**
             * 地理编译，由文字转为经纬度
             */
            @Override
            public void onGetGeoCodeResult(GeoCodeResult res) {
                // Forward-geocode results only show the address in a toast. They do not touch the
                // lists or shipping.
                if (res == null
                        || res.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                LogUtils.e(res + " result");
                ToastUtils.showShort(res.getAddress());
            }
        };
        mSearch.setOnGetGeoCodeResultListener(geoListener);
    }

    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
            LogUtils.e("MyEditTextChangeListener", "beforeTextChanged---" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            LogUtils.e("MyEditTextChangeListener", "onTextChanged---" + s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.e("MyEditTextChangeListener", "afterTextChanged---" + s.toString());
            //从当前位置搜索
            if (s.length() > 0) {
                if (addRess.length() > 1) {
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .pageCapacity(30)
                            .city(addRess)
                            .keyword(s.toString()).pageNum(0));
                } else {
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .pageCapacity(30)
                            .city(PreferencesDB.getInstance().getCurrentCity())
                            .keyword(s.toString()).pageNum(0));
                }
            } else {
                if (lv_address_search != null) {
                    lv_address_search.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * 隐藏列表中所有条目的选中标记
     */
    private void resetSoundView(int position, boolean isSelect) {

        // Only rows of mListView that are currently laid out are reset; rows scrolled off screen
        // keep no view to change. The position and isSelect arguments are not read.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            mListView.getChildAt(i).findViewById(R.id.iv_curr).setVisibility(View.GONE);
        }
    }

    /**
     * 记录当前地点，并把经纬度和地址写入运单信息
     */

    private void setCurrAddress(PoiInfo result) {
        LogUtils.e(result);
        // currentAddress is the POI address followed by its name, and it is set even when the POI
        // has no location. Shipping is changed only when a location is present, so a POI without
        // one leaves the earlier coordinates in place.
        currentAddress = result.address + result.name;
        final LatLng ll = result.location;
        if (ll == null) {
            return;
        }
        shipping.setEnd_lat(ll.latitude + "");
        shipping.setEnd_lng(ll.longitude + "");
        shipping.setShipping_add(result.name);
        shipping.setShipping_address(result.address);
        LogUtils.e(ll.latitude + "   " + ll.longitude);
    }

    /**
     * Request code for a city-picking screen. Its answer is handled in onActivityResult.
     */
    public int requestCodeCity = 55;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned city fills the city label and the address box. The address box change then
        // starts a POI search with the city name as keyword.
        if (requestCode == requestCodeCity && data != null) {
            Bundle bundle = data.getExtras();
            String city = bundle.getString("city");
            citye.setText(city);
            et_address.setText(city);
        }
    }
}
