/*
 * Shows the user's saved shipping addresses in a swipe-refresh list and lets the user add, edit or
 * delete them, set a default, or, in choose mode, pick one to return. initData reads ischoose and
 * the current Shipping from the extras. onResume and every pull-to-refresh call getHttpsHtml,
 * which refills the shared data list from the server, flags the entry matching currShipping and
 * hands data to the adapter. Row taps arrive through the adapter's SubClickListener: edit opens
 * DeliveryAddressActivity, delete calls getDelete and reloads on success, and the checkbox changes
 * the default flags locally before saveAddress posts the change without reloading. Load-more ends
 * immediately, so the list is a single page.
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
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.view.RecycleViewDivider;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CommonAddressListAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAddressListActivity extends BaseTitleAcitvity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private CommonAddressListAdapter pullToRefreshAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The pull-to-refresh reload waits this long. The spinner stops when the delayed task runs,
     * not when the response arrives.
     */
    private int delayMillis = 1000;
    /**
     * When true, tapping a row returns it to the caller. It is only read from the intent extras.
     */
    boolean ischoose=false;
    /**
     * The address passed in under "shipping". After every load it is compared by id to mark its
     * row as selected.
     */
    Shipping currShipping;

    private boolean mLoadMoreEndGone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("常用收货人");
        setContentView(R.layout.activity_driver_list);
    }

    @Override
    public void initView(View view) {
        setListView();
    }




    private void setListView() {


        // The tap is handled in onWidgetClick, which opens the add-address screen.
        findViewById(R.id.address).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //    设置进度条的颜色主题，最多能设置四种
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));



        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.newwords_item_bg_white_65)));
        initAdapter();
    }

    /**
     * Posts with no parameters. On success the JSON array is parsed through a TypeToken, because a
     * generic List type cannot be passed to Gson as a plain class. The same data instance the
     * adapter was built over is cleared and refilled. The error callback does nothing, so the
     * current rows stay.
     */
    public void getHttpsHtml()
    {
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/myAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestId) {

                Gson gson=new Gson();
                List<Shipping> lists =gson.fromJson(result,new TypeToken<List<Shipping>>(){}.getType());
                data.clear();
                data.addAll(lists);


                    LogUtils.e(currShipping);
                    if (currShipping!=null)
                    {
                        // mark the address that was passed in as the current one
                        for (Shipping shipping : data) {
                            // getId returns a String, so == only matches the same instance, and
                            // equals covers separate strings with the same text.
                            if (shipping.getId() == currShipping.getId() || shipping.getId().equals(currShipping.getId())) {

                                shipping.setSelect(true);
                                LogUtils.e(currShipping);
                            }
                        }
                    }


                // Hands over the same data list that was just refilled.
                pullToRefreshAdapter.setNewData(data);

            }

            @Override
            public void onResponseResultError(String result, int requestId) {

            }
        },true, MyApplication.token,null);
    }

    List<Shipping>  data=new ArrayList<>();
    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(true);

        pullToRefreshAdapter.loadMoreEnd(true);




    }

    private void initAdapter() {
        // The adapter is built over data and shares it, so later changes to data show after a
        // notify or setNewData.
        pullToRefreshAdapter = new CommonAddressListAdapter(data,false);
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        pullToRefreshAdapter.setSubClickListener(new CommonAddressListAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View view, Shipping shipping) {
                switch (view.getId())
                {
                    case R.id.tv_editer:
                        // Editing opens DeliveryAddressActivity with isAdd set to true and the
                        // tapped Shipping. The list reloads on return because onResume fetches it
                        // again.
                        Intent intent=new Intent(CommonAddressListActivity.this, DeliveryAddressActivity.class);
                        intent.putExtra("isAdd",true);
                        intent.putExtra("shipping", shipping);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        getDelete(shipping.getId());
                        break;
                    case R.id.checkbox1:
                        // only the clicked address stays the default
                        for (int i=0;i<data.size();i++)
                        {
                            Shipping s=data.get(i);
                            if (shipping.getId() == s.getId() || shipping.getId().equals(s.getId())){

                                data.get(i).setIs_default(1);
                            }else
                            {

                                data.get(i).setIs_default(0);
                            }

                        }

                        // Redraws the rows before the server answers. saveAddress gets false, so
                        // no reload follows. On an error only a toast shows and the local flags
                        // stay as changed.
                        pullToRefreshAdapter.notifyDataSetChanged();

                        // All fields of the tapped address are resent along with its id, with
                        // is_default set to "1".
                        Map<String,String>  params=new HashMap<>();
                        params. put("shipping_name",shipping.getShipping_name());
                        params.put("shipping_phone",shipping.getShipping_phone());
                        params.put("shipping_add",shipping.getShipping_add());
                        params.put("shipping_address",shipping.getShipping_address());
                        params.put("end_lng",shipping.getEnd_lng());
                        params.put("end_lat",shipping.getEnd_lat());
                        params.put("is_default","1");
                        params.put("id",""+shipping.getId());
                        saveAddress(params,false);

                        break;
                    case R.id.parent:
                            // In choose mode this returns the tapped address under "shipping"
                            // with RESULT_OK.
                            if (!ischoose)
                                return;
                            // Outside choose mode the return above means a tap on the row does
                            // nothing.
                            Intent iData =new Intent();
                            Bundle    bundle = new Bundle();
                            bundle.putSerializable("shipping",shipping);
                            iData.putExtras(bundle);
                            setResult (RESULT_OK, iData);
                            finish();
                        break;
                }
            }
        });
    }

    /**
     * Posts the given address fields. When isRefence is true a successful save reloads the list.
     * An error only shows the server's text as a toast.
     */
    public void saveAddress(Map<String, String> params, final boolean isRefence)
    {
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/saveAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestId) {


                  if (isRefence)
                      getHttpsHtml();

            }

            @Override
            public void onResponseResultError(String result, int requestId) {

                ToastUtils.showShort(result);
            }
        },true, MyApplication.token,params);
    }


    /**
     * Sends the address id as the only parameter.
     */
    public void getDelete(String id)
    {
        Map<String, String> params = new HashMap<>();
        params.put("id",""+id);

        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/deleteAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestId) {

                // The list is reloaded only after a successful delete. Errors only show a toast.
                getHttpsHtml();
            }

            @Override
            public void onResponseResultError(String result, int requestId) {
                ToastUtils.showShort(result);
            }
        },true, MyApplication.token,params);

    }




    @Override
    public void onRefresh() {

        // Load-more is off while a refresh is pending and comes back on in the delayed task.
        // getHttpsHtml returns before its response arrives, so the refresh indicator stops before
        // the new rows appear.
        pullToRefreshAdapter.setEnableLoadMore(false);
        // A Handler created on the main thread posts to the main looper, so run() executes on the
        // UI thread where views may be touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getHttpsHtml();
                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefreshAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }


    @Override
    public void initData(Bundle bundle) {

            // With no extras nothing is read, so ischoose stays false and currShipping null.
            if (bundle!=null)
            {

                // Both keys are optional. currShipping stays null when "shipping" is absent, and
                // then no row is marked.
                ischoose=bundle.getBoolean("ischoose",false);
                currShipping= ( Shipping) bundle.getSerializable("shipping");
                LogUtils.e(currShipping);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, which also covers the first display, so rows added or edited in
        // DeliveryAddressActivity show on return.
        getHttpsHtml();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId())
        {
            case R.id.address:
                // The add path sets isAdd to true but passes no shipping, unlike the edit path.
                Intent intent=new Intent(CommonAddressListActivity.this, DeliveryAddressActivity.class);
                intent.putExtra("isAdd",true);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void doBusiness(Context context) {
    }
}
