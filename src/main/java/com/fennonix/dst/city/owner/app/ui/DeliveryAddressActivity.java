/*
 * Lets the user fill in, pick, edit or delete a delivery contact (name, phone, location text, door
 * detail, default flag), then saves it to the server or hands it back to the caller. Intent extras
 * read in initData set the mode flags and the working shipping object. That object and the form
 * fields are then updated by results from a location picker, a saved-address list screen and the
 * phone's contacts. The saved-address list is fetched again on every onResume. Tapping an entry
 * copies it into the form and returns it with RESULT_OK, while the confirm button checks the
 * phone, posts the form and then finishes.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.PhoneInfo;
import com.fennonix.dog.borunlibrary.utils.StringUtil;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All clicks registered with this activity as listener land in onWidgetClick. The adapter's row
 * actions arrive through the SubClickListener set in initAdapter.
 */
public class DeliveryAddressActivity extends BaseTitleAcitvity {
    CheckBox checkbox1;
    LinearLayout lin_check, add_line;
    /**
     * et_user_add and et_user_address are made non-focusable in initView and act as buttons for
     * the location picker. et_hint is the placeholder shown until a location is filled in, and
     * add_line is the block that replaces it.
     */
    EditText et_user_name, et_user_phone, et_user_add, et_user_address, et_user_address_men, et_hint;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Working address: null until passed in, picked or chosen. Its end_lat and end_lng are the
     * only source of coordinates sent on save, and btn_confirm refuses to save while it is null.
     */
    Shipping shipping;
    /**
     * True when opened to add or edit one address, as the tv_editer row action does. It hides the
     * saved list and shows the default checkbox, and confirm then finishes without returning a
     * result.
     */
    boolean isAdd = false;
    /**
     * Read only by saveAddress, where it suppresses the success toast.
     */
    boolean isReturn = false;
    /**
     * Sent as the "id" field on save. It is set from the passed shipping in initData or from an
     * address chosen in the saved-address list.
     */
    String addressId = "";//前段页面传递过来的地址id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        // isAdd only decides the title and subtitle here; initView later sets the title again from
        // whether shipping is null.
        if (isAdd) {
            setTitle("新增收货人");
        } else {
            setTitle("填写收货人");
            // The subtitle is given this activity as listener; its R.id.subtitle case in
            // onWidgetClick opens the saved-address list for choosing.
            setsubtTitle("常用地址", this);
        }
        setContentView(R.layout.activity_delivery_address);
    }

    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public void initView(View view) {
        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkbox1.setText("   设置为默认收货地址");

        // The confirm button's click is handled by the R.id.btn_confirm case in onWidgetClick.
        findViewById(R.id.btn_confirm).setOnClickListener(this);


        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_name.setHint("请输入收货人姓名");
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_user_phone.setHint("*请输入收货人手机号码");
        et_user_add = (EditText) findViewById(R.id.et_user_add);
        et_hint = (EditText) findViewById(R.id.et_hint);
        et_user_address = (EditText) findViewById(R.id.et_user_address);
        et_user_address_men = (EditText) findViewById(R.id.et_user_address_men);
        add_line = (LinearLayout) findViewById(R.id.add_line);
        lin_check = (LinearLayout) findViewById(R.id.lin_check);
        // Without focus the field raises no keyboard, so a tap only fires the click listener that
        // opens the location picker.
        et_user_add.setFocusable(false);
        et_user_address.setFocusable(false);
        et_user_add.setOnClickListener(this);
        et_user_add.setOnClickListener(this);
        et_user_address.setOnClickListener(this);
        add_line.setOnClickListener(this);
        et_hint.setFocusable(false);
        et_hint.setOnClickListener(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh is turned off; the list is reloaded only by onResume and by a failed
        // delete.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                MyApplication.mContext, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.newwords_item_bg_white_65)));


        // Edit mode: fill the form from the passed address. The name field is hidden when the name
        // is empty, and the hint is swapped for the full address block.
        if (shipping != null) {
            et_user_name.setText(shipping.getShipping_name());
            if (shipping.getShipping_name().length() > 0) {
                et_user_name.setVisibility(View.VISIBLE);
            } else {
                et_user_name.setVisibility(View.GONE);
            }
            et_user_phone.setText(shipping.getShipping_phone());
            et_user_add.setText(shipping.getShipping_add());
            et_user_address.setText(shipping.getShipping_address());
            et_user_address_men.setText(shipping.getMen());
            if (shipping.getIs_default() == 1) {
                checkbox1.setChecked(true);
            } else {
                checkbox1.setChecked(false);
            }

            et_hint.setVisibility(View.GONE);
            add_line.setVisibility(View.VISIBLE);
            setTitle("修改收货人");
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            lin_check.setVisibility(View.VISIBLE);
        } else {
            setTitle("填写收货人");
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            lin_check.setVisibility(View.VISIBLE);
        }

        // This runs after the shipping block and overrides its list and checkbox visibility. For
        // example, with a shipping passed in and isAdd false, the list is hidden at the edit step,
        // then shown again here, and lin_check ends up GONE.
        if (isAdd) {
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            lin_check.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            lin_check.setVisibility(View.GONE);
        }

        StringUtil.setEditTextInhibitInputSpace(et_user_phone);
        // Returning false leaves the touch unconsumed, so the EditText still places the cursor and
        // opens the keyboard even when the icon was hit.
        et_user_phone.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 右侧图标点击事件：获取通讯录联系人
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        //判断触电是否在图标上
                        Drawable[] drawables = et_user_phone.getCompoundDrawables();
                        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                        // icon on the right.
                        Drawable drawableRight = drawables[2];

                        if (drawables == null) {
                            return false;
                        }
                        // Hit test for the right icon. With width 600, icon width 48 and right
                        // padding 20, only a release with 532 < x < 580 opens the contacts picker.
                        if (event.getX() > et_user_phone.getWidth()
                                - drawableRight.getIntrinsicWidth()
                                - et_user_phone.getPaddingRight()
                                && event.getX() < (et_user_phone.getWidth() - et_user_phone
                                .getPaddingRight())) {
                            // 去获取联系人信息
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            // The picked contact comes back in onActivityResult under
                            // requestCodeContacts.
                            startActivityForResult(intent, requestCodeContacts);
                            LogUtils.e("区通讯录");
                        }
                        break;
                }
                return false;
            }
        });
        // Any delete key press, even one removing a single digit, clears and hides the name.
        // Returning false lets the EditText still delete the character.
        et_user_phone.setOnKeyListener(new View.OnKeyListener() {
            //第一个参数是请求键盘事件的目标控件.View v，
            // 第二个参数是按的是哪个键,
            // 第三个参数是event这个参数，
            // 它是对整个事件的一个包装,包含了事件发生时刻等详细信息.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 删除键清空姓名
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    et_user_name.setVisibility(View.GONE);
                    et_user_name.setText("");
                }

                return false;
            }
        });
        // initAdapter needs mRecyclerView, so it must run after the views are bound above.
        initAdapter();
    }

    private CommonAddressListAdapter pullToRefreshAdapter;
    View headerView;
    /**
     * Shared by the adapter and the callbacks. getHttpsHtml refills it in place, and the delete
     * dialogs and selection loops change it before notifying the adapter.
     */
    List<Shipping> data = new ArrayList<Shipping>();

    private void initAdapter() {

        pullToRefreshAdapter = new CommonAddressListAdapter(data, true);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        // Inflated once here, but only attached by getHttpsHtml when a load returns at least one
        // entry.
        headerView = getLayoutInflater().inflate(R.layout.cp_list_item_default_layout, null);
        TextView tv_name = (TextView) headerView.findViewById(R.id.cp_list_item_name);
        tv_name.setText("常用收货人");
        // Plain item taps do nothing; row actions arrive through the SubClickListener below, keyed
        // by the id of the clicked child view.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        pullToRefreshAdapter.setSubClickListener(new CommonAddressListAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View element, final Shipping shipping) {
                switch (element.getId()) {
                    case R.id.parent:
                        LogUtils.e(element.getTag());
                        // The parent view's tag picks the action: 0 selects the entry and returns
                        // it, and 1 asks to delete it. Any other tag does nothing.
                        if (((int) element.getTag()) == 0) {
                            if (shipping != null) {
                                //只选中当前点击项
                                for (int i = 0; i < data.size(); i++) {
                                    Shipping item = data.get(i);
                                    if (shipping.getId() == item.getId() || shipping.getId().equals(item.getId())) {
                                        data.get(i).setSelect(true);
                                    } else {
                                        data.get(i).setSelect(false);
                                    }
                                }
                                //刷新数据
                                pullToRefreshAdapter.notifyDataSetChanged();
                                //将收货人这些信息赋值回来，然后返回前段页面
                                et_user_name.setText(shipping.getShipping_name());
                                if (shipping.getShipping_name().length() > 0) {
                                    et_user_name.setVisibility(View.VISIBLE);
                                } else {
                                    et_user_name.setVisibility(View.GONE);
                                }
                                et_hint.setVisibility(View.GONE);
                                add_line.setVisibility(View.VISIBLE);
                                et_user_phone.setText(shipping.getShipping_phone());
                                et_user_add.setText(shipping.getShipping_add());
                                et_user_address.setText(shipping.getShipping_address());
                                et_user_address_men.setText(shipping.getMen());
                                if (shipping.getIs_default() == 1) {
                                    checkbox1.setChecked(true);
                                } else {
                                    checkbox1.setChecked(false);
                                }
                                // Only the coordinates are copied from the tapped entry. The text
                                // fields are copied from the form just filled, and the id is
                                // copied at the end, so the caller gets the stored record's id.
                                if (DeliveryAddressActivity.this.shipping != null) {
                                    DeliveryAddressActivity.this.shipping.setEnd_lat(shipping.getEnd_lat());
                                    DeliveryAddressActivity.this.shipping.setEnd_lng(shipping.getEnd_lng());
                                } else {
                                    DeliveryAddressActivity.this.shipping = new Shipping();
                                    DeliveryAddressActivity.this.shipping.setEnd_lat(shipping.getEnd_lat());
                                    DeliveryAddressActivity.this.shipping.setEnd_lng(shipping.getEnd_lng());
                                }

                                Intent resultIntent = new Intent();
                                DeliveryAddressActivity.this.shipping.setShipping_phone(et_user_phone.getText().toString());
                                DeliveryAddressActivity.this.shipping.setShipping_name(et_user_name.getText().toString());
                                DeliveryAddressActivity.this.shipping.setShipping_add(et_user_add.getText().toString());
                                DeliveryAddressActivity.this.shipping.setShipping_address(et_user_address.getText().toString());
                                DeliveryAddressActivity.this.shipping.setMen(et_user_address_men.getText().toString());

                                DeliveryAddressActivity.this.shipping.setId(shipping.getId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("shipping", DeliveryAddressActivity.this.shipping);
                                bundle.putString("remark", "");
                                resultIntent.putExtras(bundle);
                                DeliveryAddressActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                                // Selecting an entry ends this screen straight away with the entry
                                // as result.
                                DeliveryAddressActivity.this.finish();

                            }
                        } else if (((int) element.getTag()) == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryAddressActivity.this);
                            builder.setTitle("是否删除该地址");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request is sent and the entry is dropped from the
                                    // local list without waiting for the server. getDelete reloads
                                    // the list if the server refuses.
                                    getDelete(shipping.getId());
                                    for (int i = 0; i < data.size(); i++) {
                                        Shipping item = data.get(i);
                                        if (shipping.getId() == item.getId() || shipping.getId().equals(item.getId())) {
                                            data.remove(i);
                                        }
                                    }
                                    pullToRefreshAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            // AlertDialog.getButton returns null before the dialog is shown, so
                            // the colours are set after show().
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                        }
                        break;
                    // Opens a second copy of this screen in add/edit mode with the entry. It is
                    // not started for a result; changes there are saved to the server and show up
                    // here when onResume reloads the list.
                    case R.id.tv_editer://修改收货人
                        Intent intent = new Intent(DeliveryAddressActivity.this, DeliveryAddressActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("shipping", shipping);
                        startActivity(intent);
                        break;
                    // Marks only the tapped entry as default, in the local list alone; no request
                    // is sent here.
                    case R.id.checkbox1:
                        for (int i = 0; i < data.size(); i++) {
                            Shipping item = data.get(i);
                            if (shipping.getId() == item.getId() || shipping.getId().equals(item.getId())) {
                                data.get(i).setIs_default(1);
                            } else {
                                data.get(i).setIs_default(0);
                            }
                        }
                        pullToRefreshAdapter.notifyDataSetChanged();
                        break;
                    // Same confirm-then-delete flow as tag 1, but reached without checking any
                    // tag.
                    case R.id.biankuang:
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryAddressActivity.this);
                        builder.setTitle("是否删除该地址");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getDelete(shipping.getId());
                                for (int i = 0; i < data.size(); i++) {
                                    Shipping item = data.get(i);
                                    if (shipping.getId() == item.getId() || shipping.getId().equals(item.getId())) {
                                        data.remove(i);
                                    }
                                }
                                pullToRefreshAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);

                        break;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the edit copy opened by tv_editer, so
        // server-side changes reach the list.
        getHttpsHtml();
    }

    /**
     * Posts the id to delete. On an error the list is reloaded, so an address still stored shows
     * again.
     */
    public void getDelete(String shipping_id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + shipping_id);
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/deleteAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int requestId) {

            }

            @Override
            public void onResponseResultError(String response, int requestId) {
                getHttpsHtml();
            }
        }, true, MyApplication.token, map);
    }

    /**
     * Fetches the saved addresses with the user token and no parameters. The response is parsed as
     * a JSON array of Shipping and replaces the list contents.
     */
    public void getHttpsHtml() {
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/myAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int requestId) {
                try {
                    Type listType = new TypeToken<List<Shipping>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // If parsing throws, the catch below prints it before data is cleared, so the
                    // old list stays on screen.
                    List<Shipping> shippings = gson.fromJson(response, listType);
                    data.clear();
                    data.addAll(shippings);
                    LogUtils.e(shipping);
                    // Flags the entry whose id equals the current shipping's id, so the address
                    // being edited or passed in shows as selected.
                    if (shipping != null && shipping.getId() != null) {
                        for (int i = 0; i < data.size(); i++) {
                            Shipping item = data.get(i);
                            if (shipping.getId() == item.getId() || shipping.getId().equals(item.getId())) {
                                data.get(i).setSelect(true);
                            } else {
                                data.get(i).setSelect(false);
                            }
                        }
                    }

                    // The header is added once, with the first entries. An empty result hides the
                    // list.
                    if (data.size() > 0) {
                        if (pullToRefreshAdapter.getHeaderLayoutCount() == 0) {
                            pullToRefreshAdapter.addHeaderView(headerView);
                        }
                        // The same list object is handed back to the adapter after being refilled.
                        pullToRefreshAdapter.setNewData(data);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseResultError(String response, int requestId) {

            }
        }, true, MyApplication.token, null);
    }

    @Override
    public void initData(Bundle bundle) {
        // State comes only from the intent extras. addressId follows the passed shipping's id and
        // stays "" otherwise.
        if (bundle != null) {
            isAdd = bundle.getBoolean("isAdd", false);
            isReturn = bundle.getBoolean("isReturn", false);
            // The value is null when the extra is missing, which leaves the screen in fill-in
            // mode.
            shipping = (Shipping) bundle.getSerializable("shipping");
            if (shipping != null && shipping.getId() != null) {
                addressId = shipping.getId();
            }

        }

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.et_user_add:
            case R.id.et_user_address:
            case R.id.add_line:
            case R.id.et_hint:
                // All four views open the location picker; its result is handled under
                // requestCodeFahuo.
                startActivityForResult(new Intent(DeliveryAddressActivity.this, PickLocationActivity.class), requestCodeFahuo);
                break;
            case R.id.subtitle:
                // Passes the current shipping along; the chosen address returns under
                // goChooseAddress.
                startActivityForResult(new Intent(this, CommonAddressListActivity.class).putExtra("ischoose", true).putExtra("shipping", shipping), goChooseAddress);
                break;
            case R.id.btn_confirm:
                // Without a shipping there are no coordinates to send, so saving stops here.
                if (shipping == null) {
                    ToastUtils.showShort("请重新选择地址");
                    return;
                }

                String user_phone = et_user_phone.getText().toString();
                // For example, "138 0000-0000" becomes "13800000000" before the
                // RegexUtils.isMobileExact check; a failing number stops the save with a toast.
                user_phone = user_phone.replaceAll(" ", "").replaceAll("-", ""); //电话中去除空格 -
                if (!RegexUtils.isMobileExact(user_phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("shipping_name", et_user_name.getText().toString());
                map.put("shipping_phone", user_phone);
                map.put("shipping_add", et_user_add.getText().toString());
                map.put("shipping_address", et_user_address.getText().toString());
                map.put("men", et_user_address_men.getText().toString());
                // Coordinates come from the shipping object, not from the text fields, so they are
                // those of the last picked or chosen address.
                map.put("end_lng", shipping.getEnd_lng());
                map.put("end_lat", shipping.getEnd_lat());
                if (checkbox1.isChecked()) {
                    map.put("is_default", "1");
                } else {
                    map.put("is_default", "0");
                }
                // When shipping has no id and addressId is empty, "0" is sent. Otherwise addressId
                // is sent, such as the id set in initData or the one taken from the saved-address
                // list.
                if (shipping != null) {
                    if (shipping.getId() == null && addressId == "") {
                        map.put("id", "0");
                    } else {
                        map.put("id", "" + addressId);
                    }
                }else {
                    map.put("id", "0");
                }


                // The save request is posted only while a token is present.
                if (MyApplication.token != "" || !MyApplication.token.equals("")) {
                    saveAddress(map);
                }

                // The screen finishes right after posting, without waiting for the reply, so the
                // saveAddress toast may appear after it has closed.
                if (isAdd) {
                    LogUtils.e("isreturn" + isReturn);
                    finish();
                } else {
                    // Hand the form back to the caller as the shipping extra, with an empty remark
                    // and RESULT_OK.
                    Intent intent = new Intent();
                    shipping.setShipping_phone(et_user_phone.getText().toString());
                    shipping.setShipping_name(et_user_name.getText().toString());
                    shipping.setShipping_add(et_user_add.getText().toString());
                    shipping.setShipping_address(et_user_address.getText().toString());
                    shipping.setMen(et_user_address_men.getText().toString());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shipping", shipping);
                    bundle.putString("remark", "");
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    public void saveAddress(Map<String, String> usersMap) {
        // On success a toast shows only when isAdd is true and isReturn is false. On error the
        // response text itself is shown as a toast.
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/saveAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int requestId) {
                if (isAdd && !isReturn) {
                    ToastUtils.showShort(" 成功");
                }
            }

            @Override
            public void onResponseResultError(String response, int requestId) {
                ToastUtils.showShort(response);
            }
        }, true, MyApplication.token, usersMap);
    }

    /**
     * The three distinct values route each returned result to its branch in onActivityResult.
     */
    public int requestCodeContacts = 1111;
    public int requestCodeFahuo = 1;
    public int goChooseAddress = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The location picker result is handled whenever data is present, whatever the resultCode.
        if (requestCode == requestCodeFahuo) {
            if (data != null) {
                // The whole shipping object is replaced, but only the two location fields are
                // refreshed. Name and phone stay as typed, and addressId is kept, so a later save
                // still targets the same record.
                shipping = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(data.getExtras().getString("return") + shipping.toString());
                et_hint.setVisibility(View.GONE);
                add_line.setVisibility(View.VISIBLE);
                et_user_add.setText(shipping.getShipping_add());
                et_user_address.setText(shipping.getShipping_address());
            }
        } else if (requestCode == goChooseAddress) {//选完地址返回
            if (data != null) {

                shipping = (Shipping) data.getSerializableExtra("shipping");
                // Saving then updates the chosen address instead of adding a copy of it.
                addressId = shipping.getId();
                et_hint.setVisibility(View.GONE);
                add_line.setVisibility(View.VISIBLE);
                et_user_add.setText(shipping.getShipping_add());
                et_user_address.setText(shipping.getShipping_address());
                et_user_address_men.setText("" + shipping.getMen());
                et_user_name.setText(shipping.getShipping_name());
                // Spaces and dashes are removed in the same way as on confirm, so the number can
                // pass isMobileExact unchanged.
                String user_phone = shipping.getShipping_phone();
                user_phone = user_phone.replaceAll(" ", "").replaceAll("-", "");
                et_user_phone.setText(user_phone);
                if (shipping.getIs_default() == 1) {
                    checkbox1.setChecked(true);
                } else {
                    checkbox1.setChecked(false);
                }
            }

        } else if (requestCode == requestCodeContacts) { // 从通讯录选择联系人返回
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // The contact URI's first row is read by StringUtil.getContactPhone. Any
                    // exception, such as a missing permission, shows a toast asking to allow
                    // access or type the details by hand.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();

                    PhoneInfo phoneInfo = StringUtil.getContactPhone(cursor, DeliveryAddressActivity.this);


                    String phoneNo = phoneInfo.getNumber();
                    // The number is cleaned like a typed one, then the name field is filled and
                    // made visible.
                    phoneNo = phoneNo.replaceAll(" ", "").replaceAll("-", "");
                    et_user_phone.setText("" + phoneNo);
                    et_user_name.setText("" + phoneInfo.getName());
                    et_user_name.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ToastUtils.showShort("请允许获取通讯录权限，否则请手动输入姓名和电话");
                    e.printStackTrace();
                }
            }
        }

    }

}
