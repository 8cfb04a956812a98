/*
 * City picker whose cities come from a local database that DBManager copies into place. They are
 * shown in a RecyclerView with a letter sidebar for jumping and a search box for filtering; a
 * tapped name is returned as the "city" string extra with RESULT_OK. initView must copy the
 * database before initData queries it. initData builds the adapter before location starts, because
 * both the location listener and the text watcher update that adapter. A Baidu LocationClient
 * fills the adapter's locate entry with the detected city, and tapping that entry starts locating
 * again.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CityRecyclerAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.City;
import com.fennonix.dst.city.owner.app.utils.DBManager;

import java.util.List;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseTitleAcitvity implements TextWatcher {
	private DBManager dbManager;
	private EditText mSearchBox;
	private RecyclerView mRecyCity;
	/**
	 * Latest search results, or allCities when the box is empty.
	 */
	private List<City> mResults;
	private List<City> allCities;
	private CityRecyclerAdapter adapter;
	private SideBar mContactSideber;
	private LinearLayoutManager linearLayoutManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBtn();
		setTitle("选择城市");
		setContentView(R.layout.activity_choose_citiy);
	}

	@Override
	public void initView(View mView) {
		dbManager = new DBManager(this);
		// Copies the city database before initData's query reads it.
		dbManager.copyDBFile();

		mRecyCity = (RecyclerView) findViewById(R.id.recy_city);
		TextView textDialog = (TextView) findViewById(R.id.contact_dialog);
		mContactSideber = (SideBar) findViewById(R.id.contact_sidebar);
		mContactSideber.setTextView(textDialog);
		mSearchBox = (EditText) findViewById(R.id.cp_search_box);
		mSearchBox.addTextChangedListener(this);

		// Order matters: the adapter must exist before location results or search text try to
		// update it.
		initData();
		initMyLocation();
	}

	private void initData() {
		allCities = dbManager.getAllCities();
        adapter = new CityRecyclerAdapter(this, allCities);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyCity.setLayoutManager(linearLayoutManager);

        mRecyCity.setAdapter(adapter);

        adapter.setOnCityClickListener(new CityRecyclerAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                Log.e("MainActivity", "onCityClick:" + name);
				Intent i =new Intent();
				Bundle b =new Bundle();
				b.putString("city",name);
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
            }

            @Override
            public void onLocateClick() {
                Log.e("MainActivity", "onLocateClick");
                // Shows the locating state; start() then requests a fresh fix, which arrives in
                // MyLocationListenner.
                adapter.updateLocateState(CityRecyclerAdapter.LOCATING, null);
                mLocClient.start();
            }
        });


		mContactSideber.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Gets -1 when no city sits under the touched letter, and then the list stays put;
				// otherwise that section's first row is scrolled to the top with zero offset.
				int position = adapter.getPositionForSection(s);
				if (position != -1) {
					linearLayoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
		});
	}


	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			if (location == null) {
				return;
			}
			// A fix without a city name is reported as failed; a null fix is ignored entirely.
			if (location.getCity()!=null){
				LogUtils.e(location.getCity());
				if (adapter != null ) {
					// Passes when the list is idle or is not computing layout. If neither holds,
					// or adapter is null, the city is dropped and no state is set.
					if (mRecyCity.getScrollState() == RecyclerView.SCROLL_STATE_IDLE  //当未滚动的时候才刷新
							|| (!mRecyCity.isComputingLayout())) {

						// Posting through the RecyclerView runs the update on its UI thread one
						// second later.
						mRecyCity.postDelayed(new Runnable() {
							@Override
							public void run() {
								adapter.updateLocateState(CityRecyclerAdapter.SUCCESS, location.getCity());
							}
						}, 1000);
						// Leaves the callback; only the no-city branch below reports failure.
						return;
					  }
				   }
				}else{
				mRecyCity.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.updateLocateState(CityRecyclerAdapter.FAILED, null);
					}
				}, 1000);
			}

		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}
	private void initMyLocation(){
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 60 000 ms, so one fix per minute while the client runs.
		option.setScanSpan(1000*60);//值过小耗电
		// Address lookup must be on for getCity to return a name.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onWidgetClick(View view) {
		switch (view.getId()) {

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLocClient is created in initView, so this relies on view setup having run.
		mLocClient.stop();
	}

	@Override
	public void initData(Bundle bundle) {

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {   // 根据输入的内容模糊查询城市
		String keyword = s.toString();
		if (TextUtils.isEmpty(keyword)) {
			// Empty input restores the full list.
			mResults = allCities;
			adapter.updateData(mResults);
		} else {
			mResults = dbManager.searchCity(keyword);
			LogUtils.e(mResults.size());
			// When the search finds nothing, the previous list stays shown and the scroll to top
			// below is skipped.
			if (mResults == null || mResults.isEmpty()) {
				return;
			}
			adapter.updateData(mResults);
		}
		// Filtered or restored results start from their first row.
		mRecyCity.scrollToPosition(0);
	}
}
