/*
 * Collects a shipper (pickup) contact and address and hands it back to the calling screen as a
 * Shipping object, together with a remark and a label built from the chosen tags. The field
 * `shipping` is the shared current address: initData can set it from the launch bundle, the
 * location or common-address picker can replace it, and tapping a history row can also set it. The
 * confirm button refuses to continue until it is set. On start the screen also posts for the
 * user's recent pickup addresses and lists them, and a history row can either be chosen, which
 * returns at once, or deleted after a confirmation dialog. initView reads `shipping` and `remark`,
 * so initData must already have filled them when initView runs.
 */
package com.fennonix.dst.city.owner.app.ui;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.fennonix.dst.city.owner.app.adapter.SendGoodsAdapter;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen whose result is a bundle holding "shipping", "remark" and "label", set with
 * RESULT_OK before finish.
 */
public class DeliveryGoodsReceiptAddressActivity extends BaseTitleAcitvity {


    EditText et_hint;
    EditText et_user_address_men;
    EditText et_user_add;
    Button btn_confirm;
    EditText et_user_name;//用户姓名
    EditText et_user_phone;//用户电话
    EditText et_user_address;

    LinearLayout add_line;


    private TagFlowLayout mFlowLayout;
    /**
     * Rebuilt from scratch on each tag selection change, and stays "" if no tag is ever selected.
     */
    String label = "";
    /**
     * Tag texts: the selected positions reported by the flow layout index into this array.
     */
    private String[] mVals = {"需要搬运", "拍照回单", "纸质回单", "需要推车"};


    EditText et_remark;
    /**
     * Defaults to "" so the length check in initView works when no bundle was given. initData can
     * replace it with whatever the bundle holds under "remark".
     */
    String remark = "";
    /**
     * Current address. Its coordinates travel in the end_lat/end_lng fields even though they are
     * sent as start_lat/start_lng.
     */
    Shipping shipping;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SendGoodsAdapter pullToRefreshAdapter;
    /**
     * Backing list of the history adapter. It is cleared and refilled in place, and rows are
     * removed from it directly, so the adapter always works on this same instance.
     */
    List<Shipping> data = new ArrayList<>();
    View headerView;

    /**
     * Request code shared by the location picker and the common-address list, so onActivityResult
     * treats both results the same way.
     */
    public int requestCodeFahuo = 1;
    public int requestCodeContacts = 1111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackBtn();
        setTitle("填写发货人");
        setContentView(R.layout.activity_delivery_goods_receipt_address);

    }

    @Override
    public void initView(View view) {

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.goCommonAddress).setOnClickListener(this);

        final LayoutInflater mInflater = LayoutInflater.from(this);

        mFlowLayout = findViewById(R.id.id_flowlayout);
        // Each tag is inflated from R.layout.tv without being attached, because the flow layout
        // adds it itself.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // Joins the selected tags in the set's iteration order, each followed by two spaces. For
        // example, positions {0, 3} give mVals[0] + "  " + mVals[3] + "  ".
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                StringBuffer sb = new StringBuffer();
                et_remark.getText().toString();
                for (int i : selectPosSet) {
                    sb.append(mVals[i] + "  ");
                }
                label = sb.toString();
            }
        });

        et_user_name = findViewById(R.id.et_user_name);
        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_add = findViewById(R.id.et_user_add);
        et_user_address = findViewById(R.id.et_user_address);
        et_user_address_men = findViewById(R.id.et_user_address_men);
        et_remark = findViewById(R.id.et_remark);
        et_hint = findViewById(R.id.et_hint);
        add_line = findViewById(R.id.add_line);
        add_line.setOnClickListener(this);

        // Made non-focusable so a tap does not open the keyboard and instead reaches
        // onWidgetClick, which opens the location picker.
        et_user_add.setFocusable(false);
        et_user_add.setOnClickListener(this);
        et_user_address.setFocusable(false);
        et_user_address.setOnClickListener(this);

        et_hint.setFocusable(false);
        et_hint.setOnClickListener(this);

        // Prefill from a passed-in address: the name field is shown only when the name is
        // non-empty, and the hint view gives way to the address block.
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
            et_hint.setVisibility(View.GONE);
            add_line.setVisibility(View.VISIBLE);

            // The remark is restored only when the launch bundle supplied a non-empty one.
            if (remark.length() > 0) {
                et_remark.setText(remark);
            }
        }

        mRecyclerView = findViewById(R.id.rv_list);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh is turned off, so the history list is loaded only once, by getHttpsHtml
        // below.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.mContext,
                LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.newwords_item_bg_white_65)));

        // Must run before getHttpsHtml, because its response callback uses pullToRefreshAdapter
        // and headerView.
        initAdapter();

        //检测历史记录
        getHttpsHtml();

        StringUtil.setEditTextInhibitInputSpace(et_user_phone);

        /**
         * 调用本机通讯录
         */
        et_user_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable[] compoundDrawables = et_user_phone.getCompoundDrawables();
                    Drawable drawable = compoundDrawables[2];
                    if (compoundDrawables == null) {
                        return false;
                    }
                    if (event.getX() > et_user_phone.getWidth() - drawable.getIntrinsicWidth() - et_user_phone.getPaddingRight() &&
                            event.getX() < (et_user_phone.getWidth() - et_user_phone.getPaddingRight())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, requestCodeContacts);
                        LogUtils.e("区通讯录");
                    }

                }
                return false;
            }
        });

        // Any delete key on the phone field clears and hides the name, so a name filled from
        // contacts or history does not stay beside an edited number. Returning false keeps the
        // deletion itself working.
        et_user_phone.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    et_user_name.setVisibility(View.GONE);
                    et_user_name.setText("");
                }
                return false;
            }
        });
    }

    /**
     * Creates the history adapter over `data`, prepares a header that is added only once rows
     * exist, and routes row taps through the adapter's sub-click callback.
     */
    private void initAdapter() {

        pullToRefreshAdapter = new SendGoodsAdapter(data);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setAdapter(pullToRefreshAdapter);

        // Inflated with no parent and not yet attached; getHttpsHtml adds it only when the server
        // returns at least one address.
        headerView = getLayoutInflater().inflate(R.layout.cp_list_item_default_layout, null);
        TextView tv = headerView.findViewById(R.id.cp_list_item_name);
        tv.setText("最近发货地址");

        // Kept empty: row actions arrive through SubClickListener below rather than through this
        // item click.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            }
        });

        // The tag on the tapped view picks the action: 0 selects the row and returns it, and 1
        // asks to delete it.
        pullToRefreshAdapter.setSubClickListener(new SendGoodsAdapter.SubClickListener() {

            @Override
            public void OntopicClickListener(final View view, final Shipping adaptershipping) {
                if (view.getId() == R.id.parent) {
                    LogUtils.e(view.getTag());
                    if (((Integer) view.getTag()) == 0) {
                        // Clears every selection flag and marks only the tapped row, then copies
                        // its fields into the form.
                        if (data.contains(adaptershipping)) {
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setSelect(false);
                            }
                            adaptershipping.setSelect(true);
                            shipping = adaptershipping;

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
                            }

                        }
                        pullToRefreshAdapter.setNewData(data);


                        // Builds the result at once from the chosen row and the current form text,
                        // then finishes. This path skips the phone check and the saveAddress call
                        // that the confirm button makes.
                        Intent mIntent = new Intent();
                        shipping.setShipping_phone(shipping.getShipping_phone());
                        shipping.setShipping_name(et_user_name.getText().toString());
                        shipping.setShipping_address(et_user_address.getText().toString());
                        shipping.setMen(et_user_address_men.getText().toString());
                        shipping.setId(adaptershipping.getId());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shipping", shipping);
                        bundle.putString("remark", et_remark.getText().toString());
                        bundle.putString("label", label);
                        mIntent.putExtras(bundle);                                          //在Intent上放载Bundle
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else if (((Integer) view.getTag()) == 1) {

                        // Deletion is confirmed in a dialog first, and cancelling only dismisses
                        // it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryGoodsReceiptAddressActivity.this);
                        builder.setTitle("是否删除该地址");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The server request is fired and its outcome is not awaited. The
                                // row leaves the local list straight away, whatever the response
                                // is.
                                getDelete(adaptershipping.getId());
                                for (int i = 0; i < data.size(); i++) {
                                    Shipping item = data.get(i);
                                    // A row matches when its id is the same reference or an equal
                                    // string.
                                    if (adaptershipping.getId() == item.getId() || adaptershipping.getId().equals(item.getId())) {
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
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The buttons are recoloured after show(), because AlertDialog.getButton
                        // returns null before the dialog has been shown.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                    }
                }
            }
        });
    }

    /**
     * Posts the id to the delete endpoint with the user's token. Both callbacks are empty, so
     * success and failure leave no trace on screen.
     */
    public void getDelete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/deleteAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestCode) {
            }

            @Override
            public void onResponseResultError(String result, int requestCode) {
            }
        }, true, MyApplication.token, params);
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            shipping = (Shipping) bundle.getSerializable("shipping");
            remark = bundle.getString("remark");
            LogUtils.e(shipping);
        }
    }

    /**
     * Fetches the user's recent pickup addresses. The response must be a JSON array of objects
     * carrying start_phone, start_add, start_address, start_name, start_lat, start_lng, id and
     * men.
     */
    public void getHttpsHtml() {
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/orderStart", 122, new MyStringCallback() {

            @Override
            public void onResponseResult(String result, int requestCode) {
                try {
                    JSONArray array = new JSONArray(result);
                    List<Shipping> datas = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {

                        // Each element is re-parsed from its string form. getString throws if a
                        // key is missing, which sends control to the catch block below.
                        JSONObject object = new JSONObject(array.get(i).toString());
                        Shipping address = new Shipping();
                        address.setShipping_phone(object.getString("start_phone"));
                        address.setShipping_add(object.getString("start_add"));
                        address.setShipping_address(object.getString("start_address"));
                        address.setShipping_name(object.getString("start_name"));
                        address.setEnd_lat(object.getString("start_lat"));
                        address.setEnd_lng(object.getString("start_lng"));
                        address.setId(object.getString("id"));
                        address.setMen(object.getString("men"));
                        datas.add(address);
                    }

                    // The list is replaced only after every element has parsed, so a malformed
                    // response leaves the previous contents untouched.
                    data.clear();
                    data.addAll(datas);


                    // Marks only the row whose id equals the current address's id. When there is
                    // no current id, the rows keep their default flags.
                    if (shipping != null && shipping.getId() != null) {
                        for (int i = 0; i < data.size(); i++) {
                            Shipping item = data.get(i);
                            if (shipping.getId() == item.getId() ||
                                    shipping.getId().equals(item.getId())) {
                                data.get(i).setSelect(true);
                            } else {
                                data.get(i).setSelect(false);
                            }
                        }
                    }


                    // When the list is empty the header is not added and the whole list view is
                    // hidden.
                    if (data.size() > 0) {
                        pullToRefreshAdapter.addHeaderView(headerView);
                        pullToRefreshAdapter.setNewData(data);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseResultError(String result, int requestCode) {

            }
        }, true, MyApplication.token, null);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // An address must have come from a picker, a history row or the launch bundle
                // before anything can be returned.
                if (shipping == null) {
                    ToastUtils.showShort("请重新选择地址");
                    return;
                }

                // Spaces and hyphens are stripped before RegexUtils' mobile check. For example,
                // "138 0013-8000" becomes "13800138000".
                String phone =  et_user_phone.getText().toString().replaceAll(" ","").replaceAll("-","");
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }

                // The typed phone, name, address and door detail overwrite the fields of
                // `shipping`. The result is then set before the save request is sent.
                Intent mIntent = new Intent();
                shipping.setShipping_phone(phone);
                shipping.setShipping_name(et_user_name.getText().toString());
                shipping.setShipping_address(et_user_address.getText().toString());
                shipping.setMen(et_user_address_men.getText().toString());

                Bundle bundle = new Bundle();
                bundle.putSerializable("shipping", shipping);
                bundle.putString("remark", et_remark.getText().toString());
                bundle.putString("label", label);
                mIntent.putExtras(bundle);                                          //在Intent上放载Bundle
                setResult(RESULT_OK, mIntent);

                // Payload for the saved-address list. The coordinates come from the picked
                // address's end_lng and end_lat fields.
                Map<String, String> params = new HashMap<>();
                params.put("start_name", et_user_name.getText().toString());
                params.put("start_phone", phone);
                params.put("start_add", et_user_add.getText().toString());
                params.put("start_address", et_user_address.getText().toString());
                params.put("start_lng", shipping.getEnd_lng());
                params.put("start_lat", shipping.getEnd_lat());
                params.put("men", shipping.getMen());

                if (MyApplication.token != "" || !MyApplication.token.equals("")) {
                    saveAddress(params);
                }
                // Finishing does not wait for saveAddress, so its response arrives after this
                // screen has closed.
                finish();
                break;
            // All four views open the same location picker with the same request code.
            case R.id.et_hint:
            case R.id.add_line:
            case R.id.et_user_add:
            case R.id.et_user_address:
                startActivityForResult(new Intent(this, PickLocationActivity.class), requestCodeFahuo);
                break;
            case R.id.goCommonAddress:
                // A chosen common address comes back as the picked place, as from the location picker.
                startActivityForResult(new Intent(this, CommonAddressListActivity.class).putExtra("ischoose", true), requestCodeFahuo);
                break;
        }
    }

    /**
     * Posts the address with the user's token. A success response is only logged, and an error
     * shows the server's message as a toast.
     */
    public void saveAddress(Map<String, String> params) {

        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/my/saveAddress", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestCode) {
                LogUtils.e(result);
            }

            @Override
            public void onResponseResultError(String result, int requestCode) {
                ToastUtils.showShort(result);
            }

        }, true, MyApplication.token, params);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeFahuo) {
            // For the picker, the presence of returned data is the only check, and resultCode is
            // not looked at. The returned Shipping replaces the current one wholesale.
            if (data != null) {
                Bundle bundle = data.getExtras();
                shipping = (Shipping) data.getSerializableExtra("shipping");
                LogUtils.e(bundle.getString("return") + shipping.toString());
                et_hint.setVisibility(View.GONE);
                add_line.setVisibility(View.VISIBLE);
                // Shows the picked area and street, each followed by a space, while the typed name
                // and phone are left as they are.
                et_user_add.setText(shipping.getShipping_add() + " ");
                et_user_address.setText(shipping.getShipping_address() + " ");
            }

        } else if (requestCode == requestCodeContacts) {
            // Reads the chosen contact through a managed cursor on the returned URI. The first row
            // gives the number and name that fill the form and reveal the name field.
            if (resultCode == RESULT_OK) {
                try {
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    PhoneInfo phoneInfo = StringUtil.getContactPhone(cursor, this);
                    et_user_phone.setText("" + phoneInfo.getNumber());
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
