/*
 * Collects the optional extras for one existing order (a hand-carry option, return trip, invoice,
 * an accompanying vehicle and a compensation amount), keeps a running total on screen, and posts
 * the choices to the server. initData takes the order JSON and shipping list from a bundle, and
 * initView binds the views, fills the seven hand-option rows from the shared HandPrice list and
 * wires the listeners. Each click, preset toggle or edit updates shared fields and then calls
 * setTextViewValue, which turns the checkbox states into request flags and recomputes the
 * displayed prices. Confirming sends those flags and opens ConfirmOrderActivity with the server
 * response, while the tv_tiaoguo button opens it with the original JSON. A NewOrder event on the
 * EventBus closes the screen.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.HandPrice;
import com.fennonix.dst.city.owner.app.bean.NewOrder;
import com.fennonix.dst.city.owner.app.bean.Shipping;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IncrementActivity extends BaseTitleAcitvity {
    /**
     * Raw order JSON read from the "data" key in initData; the tv_tiaoguo button passes it to
     * ConfirmOrderActivity unchanged.
     */
    String json = "";
    String address = "";
    /**
     * Shipping list restored from the "address" key and passed on as a Serializable extra by both
     * ways out of this screen; it stays an empty list if that key is absent or fails to cast.
     */
    List<Shipping> shippingsGo = new ArrayList<>();
    CheckBox checkboxNeedCar;
    CheckBox checkboxNeedOrder;
    CheckBox checkboxNeedReturn;
    CheckBox checkboxOneXie;
    CheckBox checkboxTwoXie;
    CheckBox checkboxYiKouXie;
    CheckBox checkboxOneshang;
    CheckBox checkboxTwoshang;
    CheckBox checkboxThreeshang;
    CheckBox checkboxYiKoushang;
    TextView tvIncrementPrice;
    TextView tv_yunshufei;
    TextView tv_need_banyun_fei;
    TextView tv_need_fancheng_fei;
    TextView tv_need_huidan_fei;
    TextView tv_xie_one_hand;
    TextView tv_xie_two_hand;
    TextView tv_xie_yikou;
    TextView tv_shang_one_hand;
    TextView tv_shang_two_hand;
    TextView tv_shang_three_hand;
    TextView tv_shang_yikou;
    TextView tv_xie_one_hand_text;
    TextView tv_xie_two_hand_text;
    TextView tv_xie_yikou_text;
    TextView tv_shang_one_hand_text;
    TextView tv_shang_two_hand_text;
    TextView tv_shang_three_hand_text;
    TextView tv_shang_yikou_text;
    TextView tv_tiaoguo;

    EditText edit_naocan;
    TextView tv_queding;
    ImageView iv_xie;
    ImageView iv_shang;
    LinearLayout linXie;
    LinearLayout lineshang;
    LinearLayout lineParXie;
    LinearLayout lineParshang;
    LinearLayout lineNeedOrder;
    LinearLayout lineNeedReturn;
    LinearLayout lineNeedCar;

    LinearLayout lineOneXie;
    LinearLayout lineTwoXie;
    LinearLayout lineYiKouXie;
    LinearLayout lineOneShang;
    LinearLayout lineThreeshang;
    LinearLayout lineYiKoushang;
    LinearLayout lineTwoShang;


    CheckBox rb_one;

    CheckBox rb_two;

    CheckBox rb_three;

    CheckBox rb_four;
    /**
     * Transport fee parsed from the order JSON; the return fee is derived from it, so it stays 0.0
     * and the return fee stays zero if parsing fails.
     */
    double order_amount = 0.0;
    String order_sn = "";
    /**
     * Taken from the application when the activity is constructed. Indices 0-2 fill the Xie rows
     * and 3-6 fill the shang rows, so the list must hold at least seven entries or initView throws
     * IndexOutOfBoundsException.
     */
    List<HandPrice> data = MyApplication.getmInstance().getHandPrices();
    /**
     * These three flags hold only 0 or 1. setTextViewValue copies them from their checkboxes, and
     * getHttpsHtml sends them as "0"/"1" strings.
     */
    int isNeedCar = 0;
    int isNeedOrder = 0;
    int isNeedReturn = 0;
    /**
     * Set to 10, 20, 30 or 40 by the preset toggles, or to the typed value of up to eight digits;
     * 0 means none, and only a positive value is added to the total.
     */
    int compensation = 0;//要打赏的金额

    /**
     * Holds the getId() of the chosen HandPrice, or 0 for none. Ids must be positive, because
     * every price lookup first checks isBanYun > 0.
     */
    int isBanYun = 0;//搬运费用
    /**
     * Kept between recalculations; setTextViewValue rebuilds it from the return fee, the hand
     * price and the compensation on each call.
     */
    double showPrice = 0;//显示的费用
    private RadioGroup rg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("增值服务选择（搬运/返程等）");
        setContentView(R.layout.activity_common_increment);
        EventBus.getDefault().register(this);
    }

    //处理EventBus事件

    public void onEventMainThread(NewOrder newOrder) {
        finish();
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the bundle is null, every field keeps its initializer (empty JSON, amount 0.0,
        // empty shipping list).
        if (savedInstanceState != null) {
            try {
                json = savedInstanceState.getString("data");
                JSONObject jsonObject = new JSONObject(json);
                order_sn = jsonObject.optString("order_sn");
                // The exception is caught below, so missing or bad JSON leaves the remaining
                // fields untouched. For example, a non-numeric order_amount keeps 0.0 and skips
                // the shipping list, but order_sn is already set by then.
                order_amount = Double.parseDouble(jsonObject.optString("order_amount"));
                shippingsGo = (List<Shipping>) savedInstanceState.getSerializable("address");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView(View view) {
        checkboxNeedCar = (CheckBox) findViewById(R.id.checkboxNeedCar);
        checkboxNeedOrder = (CheckBox) findViewById(R.id.checkboxNeedOrder);
        checkboxNeedReturn = (CheckBox) findViewById(R.id.checkboxNeedReturn);
        checkboxYiKoushang = (CheckBox) findViewById(R.id.checkboxYiKoushang);
        checkboxThreeshang = (CheckBox) findViewById(R.id.checkboxThreeshang);
        checkboxTwoshang = (CheckBox) findViewById(R.id.checkboxTwoshang);
        checkboxOneshang = (CheckBox) findViewById(R.id.checkboxOneshang);
        checkboxYiKouXie = (CheckBox) findViewById(R.id.checkboxYiKouXie);
        checkboxTwoXie = (CheckBox) findViewById(R.id.checkboxTwoXie);
        checkboxOneXie = (CheckBox) findViewById(R.id.checkboxOneXie);
        tvIncrementPrice = (TextView) findViewById(R.id.tvIncrementPrice);
        tv_yunshufei = (TextView) findViewById(R.id.tv_yunshufei);
        // Shows order_amount as it stands when initView runs, concatenated as a double, so 150
        // appears as "运输费：150.0元".
        tv_yunshufei.setText("运输费：" + order_amount + "元");
        tv_need_banyun_fei = (TextView) findViewById(R.id.tv_need_banyun_fei);
        tv_need_fancheng_fei = (TextView) findViewById(R.id.tv_need_fancheng_fei);
        tv_need_huidan_fei = (TextView) findViewById(R.id.tv_need_huidan_fei);
        //搬运和装卸
        tv_xie_one_hand = (TextView) findViewById(R.id.tv_xie_one_hand);
        tv_xie_two_hand = (TextView) findViewById(R.id.tv_xie_two_hand);
        tv_xie_yikou = (TextView) findViewById(R.id.tv_xie_yikou);

        tv_xie_one_hand_text = (TextView) findViewById(R.id.tv_xie_one_hand_text);
        tv_xie_two_hand_text = (TextView) findViewById(R.id.tv_xie_two_hand_text);
        tv_xie_yikou_text = (TextView) findViewById(R.id.tv_xie_yikou_text);

        // Each row shows the HandPrice name and hand_name, and the same index is used when
        // setTextViewValue maps a checked row back to its id, so the row order and the list order
        // must match.
        tv_xie_one_hand.setText(data.get(0).getName());
        tv_xie_two_hand.setText(data.get(1).getName());
        tv_xie_yikou.setText(data.get(2).getName());

        tv_xie_one_hand_text.setText(data.get(0).getHand_name());
        tv_xie_two_hand_text.setText(data.get(1).getHand_name());
        tv_xie_yikou_text.setText(data.get(2).getHand_name());

        tv_shang_one_hand = (TextView) findViewById(R.id.tv_shang_one_hand);
        tv_shang_two_hand = (TextView) findViewById(R.id.tv_shang_two_hand);
        tv_shang_three_hand = (TextView) findViewById(R.id.tv_shang_three_hand);
        tv_shang_yikou = (TextView) findViewById(R.id.tv_shang_yikou);


        tv_shang_one_hand_text = (TextView) findViewById(R.id.tv_shang_one_hand_text);
        tv_shang_two_hand_text = (TextView) findViewById(R.id.tv_shang_two_hand_text);
        tv_shang_three_hand_text = (TextView) findViewById(R.id.tv_shang_three_hand_text);
        tv_shang_yikou_text = (TextView) findViewById(R.id.tv_shang_yikou_text);

        // These four CheckBoxes act as presets for 10, 20, 30 and 40. Their on-screen state is
        // tracked with setSelected and a background drawable, not with isChecked.
        rb_one = (CheckBox) findViewById(R.id.rb_one);
        rb_two = (CheckBox) findViewById(R.id.rb_two);
        rb_three = (CheckBox) findViewById(R.id.rb_three);
        rb_four = (CheckBox) findViewById(R.id.rb_four);

        edit_naocan = (EditText) findViewById(R.id.edit_naocan);

        // A single listener instance serves all four presets and tells them apart by view id.
        TypeCheckBoxListener typeListener = new TypeCheckBoxListener();
        rb_one.setOnCheckedChangeListener(typeListener);
        rb_two.setOnCheckedChangeListener(typeListener);
        rb_three.setOnCheckedChangeListener(typeListener);
        rb_four.setOnCheckedChangeListener(typeListener);

        edit_naocan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // s is the text after the edit; start, before and count describe the replaced range.
            // Edits that neither purely insert nor remove exactly one character, such as pasting
            // over a selection or deleting several characters, leave compensation unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("start" + start + "  before" + before + "  count" + count);
                // s is the text after the edit, so the field is capped at eight digits wherever
                // the cursor is, and 99,999,999 still fits an int for parseInt.
                if (s.length() <= 8) {
                    // Pure insertion: all preset highlights are cleared and the whole field is
                    // reparsed, so typing "5" then "0" gives compensation 5, then 50.
                    if (count >= 1 && before == 0) {//增加了
                        setDaShangFalse();
                        compensation = Integer.parseInt(s.toString());
                        setTextViewValue();
                    } else if (count == 0 && before == 1) {//删除字符
                        setDaShangFalse();
                        if (s.length() > 0) {
                            compensation = Integer.parseInt(s.toString());
                            setTextViewValue();
                        } else {
                            compensation = 0;
                            setTextViewValue();
                        }
                    }
                } else {
                    // Clearing the field here calls this watcher again with before equal to the
                    // old length and count 0, which matches neither branch, so the reset below
                    // decides the result. Typing a ninth digit after "12345678" therefore gives
                    // compensation 0 and a toast.
                    edit_naocan.setText("");
                    compensation = 0;
                    setTextViewValue();
                    ToastUtils.showShort("超过打赏最大值");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The shang rows take the HandPrice entries at indices 3-6, in the same order
        // setTextViewValue uses.
        tv_shang_one_hand.setText(data.get(3).getName());
        tv_shang_two_hand.setText(data.get(4).getName());
        tv_shang_three_hand.setText(data.get(5).getName());
        tv_shang_yikou.setText(data.get(6).getName());

        tv_shang_one_hand_text.setText(data.get(3).getHand_name());
        tv_shang_two_hand_text.setText(data.get(4).getHand_name());
        tv_shang_three_hand_text.setText(data.get(5).getHand_name());
        tv_shang_yikou_text.setText(data.get(6).getHand_name());

        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        // Opens the confirmation screen with the original order JSON and shipping list, and sends
        // no request.
        tv_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncrementActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("data", json);
                intent.putExtra("address", (Serializable) shippingsGo);
                startActivity(intent);
            }
        });
        tv_queding = (TextView) findViewById(R.id.tv_queding);
        // Confirm posts the current selections; navigation happens only in the success callback.
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpsHtml();
            }
        });
        iv_xie = (ImageView) findViewById(R.id.iv_xie);
        iv_shang = (ImageView) findViewById(R.id.iv_shang);
        linXie = (LinearLayout) findViewById(R.id.linXie);
        lineshang = (LinearLayout) findViewById(R.id.lineshang);

        lineParXie = (LinearLayout) findViewById(R.id.lineParXie);
        lineParshang = (LinearLayout) findViewById(R.id.lineParshang);

        lineNeedOrder = (LinearLayout) findViewById(R.id.lineNeedOrder);
        lineNeedReturn = (LinearLayout) findViewById(R.id.lineNeedReturn);
        lineNeedCar = (LinearLayout) findViewById(R.id.lineNeedCar);

        lineNeedOrder.setOnClickListener(this);
        lineNeedReturn.setOnClickListener(this);
        lineNeedCar.setOnClickListener(this);

        // Each header tap toggles its panel between VISIBLE and GONE and swaps the arrow icon to
        // match.
        linXie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineParXie.getVisibility() == View.VISIBLE) {
                    iv_xie.setImageResource(R.mipmap.icon_down);
                    lineParXie.setVisibility(View.GONE);
                } else {
                    iv_xie.setImageResource(R.mipmap.icon_up);
                    lineParXie.setVisibility(View.VISIBLE);
                }
            }
        });
        lineshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineParshang.getVisibility() == View.VISIBLE) {
                    iv_shang.setImageResource(R.mipmap.icon_down);
                    lineParshang.setVisibility(View.GONE);
                } else {
                    iv_shang.setImageResource(R.mipmap.icon_up);
                    lineParshang.setVisibility(View.VISIBLE);
                }
            }
        });
        lineOneXie = (LinearLayout) findViewById(R.id.lineOneXie);
        lineTwoXie = (LinearLayout) findViewById(R.id.lineTwoXie);
        lineYiKouXie = (LinearLayout) findViewById(R.id.lineYiKouXie);
        lineOneShang = (LinearLayout) findViewById(R.id.lineOneShang);
        lineThreeshang = (LinearLayout) findViewById(R.id.lineThreeshang);
        lineYiKoushang = (LinearLayout) findViewById(R.id.lineYiKoushang);
        lineTwoShang = (LinearLayout) findViewById(R.id.lineTwoShang);
        lineOneXie.setOnClickListener(this);
        lineTwoXie.setOnClickListener(this);
        lineYiKouXie.setOnClickListener(this);
        lineOneShang.setOnClickListener(this);
        lineThreeshang.setOnClickListener(this);
        lineYiKoushang.setOnClickListener(this);
        lineTwoShang.setOnClickListener(this);


        rg = (RadioGroup) findViewById(R.id.rg);
        final RadioButton btn_loaal = (RadioButton) findViewById(R.id.btn_loaal);
        final RadioButton btn_loaal_no = (RadioButton) findViewById(R.id.btn_loaal_no);

        // The two tabs show one panel and hide the other, and swap text colours to mark the active
        // tab. Switching tabs leaves the checkboxes in the hidden panel as they are, so a hand
        // option chosen there still counts toward isBanYun and the total.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.btn_loaal == checkedId) {
                    lineParshang.setVisibility(View.GONE);
                    lineParXie.setVisibility(View.VISIBLE);
                    btn_loaal_no.setTextColor(getResources().getColor(R.color.commom_FF373C64));
                    btn_loaal.setTextColor(getResources().getColor(R.color.white));
                } else if (R.id.btn_loaal_no == checkedId) {

                    lineParshang.setVisibility(View.VISIBLE);
                    lineParXie.setVisibility(View.GONE);
                    btn_loaal.setTextColor(getResources().getColor(R.color.commom_FF373C64));
                    btn_loaal_no.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Resets only the selected flag and background of the four presets. It leaves their checked
     * state and compensation alone, so each caller sets compensation itself afterwards.
     */
    private void setDaShangFalse() {
        rb_one.setSelected(false);
        rb_two.setSelected(false);
        rb_three.setSelected(false);
        rb_four.setSelected(false);
        rb_one.setBackgroundResource(R.drawable.normal_bg_bg);
        rb_two.setBackgroundResource(R.drawable.normal_bg_bg);
        rb_three.setBackgroundResource(R.drawable.normal_bg_bg);
        rb_four.setBackgroundResource(R.drawable.normal_bg_bg);
        LogUtils.e("设置了为faslse");
    }

    /**
     * 设置返程等增值服务
     */
    public void getHttpsHtml() {
        // Every value goes as a string: the three flags as "0"/"1", hand_type as the chosen
        // HandPrice id or "0", and compensation as an integer. These values reflect the last
        // setTextViewValue call.
        Map<String, String> map = new HashMap<>();
        map.put("is_return", "" + isNeedReturn);
        map.put("hand_type", "" + isBanYun);
        map.put("is_invoice", "" + isNeedOrder);
        map.put("is_car", "" + isNeedCar);
        map.put("compensation", "" + compensation);
        // order_sn is appended to the path, so an empty order_sn posts to the bare path; 122 is
        // the request code handed back to both callbacks.
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/index/excess/sn/" + order_sn, 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int requestCode) {
                LogUtils.e(response);
                // The server response replaces the original JSON as the "data" extra, so
                // ConfirmOrderActivity gets the updated order rather than the one this screen
                // received.
                Intent intent = new Intent(IncrementActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("data", response);
                intent.putExtra("address", (Serializable) shippingsGo);
                startActivity(intent);
            }

            @Override
            public void onResponseResultError(String response, int requestCode) {
                // Failure is only logged; the user stays on this screen and can confirm again.
                LogUtils.e(response);
            }
        }, true, MyApplication.token, map);
    }


    /**
     * Handles the rows registered with setOnClickListener(this) in initView, plus the matching
     * checkbox ids. Each case updates the shared state, then ends with setTextViewValue so the
     * prices stay in step.
     */
    @Override
    public void onWidgetClick(View view) {
        LogUtils.e(view);
        switch (view.getId()) {

            case R.id.lineOneXie:
            case R.id.checkboxOneXie://单手卸
                // The seven hand options work as one exclusive group. Tapping the checked one
                // clears all of them (isBanYun becomes 0), and tapping another clears all and then
                // checks and highlights it. For example, tapping lineTwoXie while One is checked
                // gives isBanYun = data.get(1).getId().
                if (checkboxOneXie.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    checkboxOneXie.setChecked(true);
                    lineOneXie.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                }
                setTextViewValue();
                break;
            case R.id.lineTwoXie://双手卸
            case R.id.checkboxTwoXie:
                if (checkboxTwoXie.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    checkboxTwoXie.setChecked(true);
                    lineTwoXie.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                }

                setTextViewValue();
                break;
            case R.id.lineYiKouXie:
            case R.id.checkboxYiKouXie:
                LogUtils.e(checkboxYiKouXie.isChecked());
                //一口价卸
                if (checkboxYiKouXie.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    checkboxYiKouXie.setChecked(true);
                    lineYiKouXie.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                }
                setTextViewValue();
                break;
            case R.id.lineOneShang:

            case R.id.checkboxOneshang:
                //单手搬到车的后厢板
                if (checkboxOneshang.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    checkboxOneshang.setChecked(true);
                    lineOneShang.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                }
                setTextViewValue();
                break;
            case R.id.lineTwoShang:

            case R.id.checkboxTwoshang:
                //双手搬到车的后厢板
                if (checkboxTwoshang.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    lineTwoShang.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                    checkboxTwoshang.setChecked(true);
                }

                setTextViewValue();

                break;
            case R.id.lineThreeshang:

            case R.id.checkboxThreeshang:
                //三手搬到车的后厢板
                if (checkboxThreeshang.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    checkboxThreeshang.setChecked(true);
                    lineThreeshang.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                }
                setTextViewValue();
                break;
            case R.id.lineYiKoushang:

            case R.id.checkboxYiKoushang:
                //一口价搬到车的后厢板
                if (checkboxYiKoushang.isChecked()) {
                    setCheckIsFalse();
                } else {
                    setCheckIsFalse();
                    lineYiKoushang.setBackgroundColor(getResources().getColor(R.color.commom_18FAAF19));
                    checkboxYiKoushang.setChecked(true);
                }
                setTextViewValue();
                break;

            case R.id.lineNeedReturn:

            case R.id.checkboxNeedReturn:
                // Return, invoice and vehicle are independent toggles, and each tap flips only its
                // own checkbox.
                if (checkboxNeedReturn.isChecked()) {
                    checkboxNeedReturn.setChecked(false);
                } else {
                    checkboxNeedReturn.setChecked(true);
                }
                setTextViewValue();
                break;
            // Same pattern as the presets: clear all highlights, then check the tapped one and set
            // its amount, or reset compensation to 0 if it was already checked.
            case R.id.rb_one:
                if (rb_one.isChecked()) {
                    setDaShangFalse();
                    compensation = 0;
                } else {
                    setDaShangFalse();
                    rb_one.setChecked(true);
                    compensation = 10;
                }
                setTextViewValue();
                break;
            case R.id.rb_two:
                if (rb_two.isChecked()) {
                    setDaShangFalse();
                    compensation = 0;
                } else {
                    setDaShangFalse();
                    rb_two.setChecked(true);
                    compensation = 20;
                }
                setTextViewValue();
                break;
            case R.id.rb_three:
                if (rb_three.isChecked()) {
                    setDaShangFalse();
                    compensation = 0;
                } else {
                    setDaShangFalse();
                    rb_three.setChecked(true);
                    compensation = 30;
                }
                setTextViewValue();
                break;
            case R.id.rb_four:
                if (rb_four.isChecked()) {
                    setDaShangFalse();
                    compensation = 0;
                } else {
                    setDaShangFalse();
                    rb_four.setChecked(true);
                    compensation = 40;
                }
                setTextViewValue();
                break;
            case R.id.lineNeedOrder:

            case R.id.checkboxNeedOrder:
                if (checkboxNeedOrder.isChecked()) {
                    checkboxNeedOrder.setChecked(false);
                } else {
                    checkboxNeedOrder.setChecked(true);
                }

                setTextViewValue();
                break;
            case R.id.lineNeedCar:

            case R.id.checkboxNeedCar:
                if (checkboxNeedCar.isChecked()) {
                    checkboxNeedCar.setChecked(false);
                } else {
                    checkboxNeedCar.setChecked(true);
                }

                setTextViewValue();
                break;
        }
    }

    /**
     * 设置界面改变之后，显示文本的数字变化
     */
    private void setTextViewValue() {
        //卸货方式
        if (checkboxOneXie.isChecked()) {
            // Takes the first checked box in this order. Because onWidgetClick calls
            // setCheckIsFalse before checking a row, at most one of the seven is checked when
            // selection goes through it.
            isBanYun = data.get(0).getId();
        } else if (checkboxTwoXie.isChecked()) {
            isBanYun = data.get(1).getId();
        } else if (checkboxYiKouXie.isChecked()) {
            isBanYun = data.get(2).getId();
            //装车方式
        } else if (checkboxOneshang.isChecked()) {
            isBanYun = data.get(3).getId();
        } else if (checkboxTwoshang.isChecked()) {
            isBanYun = data.get(4).getId();
        } else if (checkboxThreeshang.isChecked()) {
            isBanYun = data.get(5).getId();
        } else if (checkboxYiKoushang.isChecked()) {
            isBanYun = data.get(6).getId();
        } else {
            isBanYun = 0;
        }
        //回单费
        if (checkboxNeedOrder.isChecked()) {
            isNeedOrder = 1;
        } else {
            isNeedOrder = 0;
        }

        //是否需要车辆随行
        if (checkboxNeedCar.isChecked()) {
            isNeedCar = 1;
        } else {
            isNeedCar = 0;
        }

        //是否需要返程服务
        if (checkboxNeedReturn.isChecked()) {
            isNeedReturn = 1;
        } else {
            isNeedReturn = 0;
        }

        if (tvIncrementPrice != null) {//返程服务费1表示返程；0表示没有返程。返程服务费为运输费的4成。
            double fanchengfei = 0.0;
            // Using 40 percent of the transport fee, order_amount 150 gives a return fee of 60.
            if (isNeedReturn > 0) {
                fanchengfei = order_amount * 0.4;
            } else {
                fanchengfei = 0.0;
            }
            if (isBanYun > 0) {//搬运费--一共7种，需要ID来判断
                // The loop does not break, so if two HandPrice entries share an id, the last one
                // sets the price.
                for (int i = 0; i < data.size(); i++) {
                    if (isBanYun == data.get(i).getId()) {
                        showPrice = fanchengfei + data.get(i).getPrice();
                    }
                }
            } else {
                showPrice = fanchengfei + 0;
            }
            //显示打赏金额
            if (compensation > 0) {
                LogUtils.e(compensation + "   compensation");
                // Worked total: return fee 60 + hand price 30 + compensation 20 = 110. The invoice
                // and vehicle flags add nothing to this on-screen total.
                showPrice += compensation;
                LogUtils.e(showPrice + "   showPrice");
            }
            // The pattern groups thousands and keeps at most one decimal, so 110.0 shows as "110"
            // and 1234.56 as "1,234.6".
            tvIncrementPrice.setText("" + new DecimalFormat("###,###,###.#").format(showPrice));

        }


        if (tv_need_banyun_fei != null) {//搬运费
            tv_need_banyun_fei.setVisibility(View.VISIBLE);
            if (isBanYun > 0) {//搬运费用
                for (int i = 0; i < data.size(); i++) {
                    if (isBanYun == data.get(i).getId()) {
                        // The cast truncates the price, so 25.9 shows as "¥25".
                        tv_need_banyun_fei.setText("¥" + (int) data.get(i).getPrice());
                    }
                }
            } else {
                tv_need_banyun_fei.setText("");
            }
        }

        if (tv_need_fancheng_fei != null) {//返程费
            if (isNeedReturn > 0) {
                // Uses the same 40 percent and format as the total, so order_amount 150 shows
                // "¥60".
                tv_need_fancheng_fei.setText("¥" + new DecimalFormat("###,###,###.#").format(order_amount * 0.4));
            } else {
                tv_need_fancheng_fei.setText("");
            }
        }


        if (tv_need_huidan_fei != null) {//回单费
            if (isNeedOrder > 0) {
                tv_need_huidan_fei.setText("");
            } else {
                tv_need_huidan_fei.setText("");
            }
        }


    }


    /**
     * Unchecks all seven hand options and resets each row to white. It does not recompute
     * anything, so callers follow it with setTextViewValue.
     */
    private void setCheckIsFalse() {
        checkboxYiKoushang.setChecked(false);
        checkboxThreeshang.setChecked(false);
        checkboxTwoshang.setChecked(false);
        checkboxOneshang.setChecked(false);

        checkboxYiKouXie.setChecked(false);
        checkboxTwoXie.setChecked(false);
        checkboxOneXie.setChecked(false);

        lineOneXie.setBackgroundColor(getResources().getColor(R.color.white));
        lineTwoXie.setBackgroundColor(getResources().getColor(R.color.white));
        lineYiKouXie.setBackgroundColor(getResources().getColor(R.color.white));
        lineOneShang.setBackgroundColor(getResources().getColor(R.color.white));
        lineThreeshang.setBackgroundColor(getResources().getColor(R.color.white));
        lineYiKoushang.setBackgroundColor(getResources().getColor(R.color.white));
        lineTwoShang.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering NewOrder events to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fires on every checked change of a preset, so each tap flips selection. A tap on the
     * selected preset clears it and sets compensation to 0, and a tap on another moves the
     * selection and sets its amount.
     */
    private class TypeCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            LogUtils.e(view.getId() + " isChecked " + isChecked + "     view" + view + R.id.rb_one);
            switch (view.getId()) {
                case R.id.rb_one:
                    // The typed field is cleared before the amount is set. If it held one
                    // character, the watcher's deletion branch resets compensation to 0 first, and
                    // the preset amount set below then wins.
                    edit_naocan.setText("");
                    // The preset's state lives in isSelected, which setDaShangFalse clears for all
                    // four, so only one preset stays highlighted at a time.
                    if (rb_one.isSelected()) {
                        LogUtils.e(" xuang zhong");
                        setDaShangFalse();
                        compensation = 0;
                        LogUtils.e(rb_one.isChecked());
                    } else {
                        LogUtils.e("bu xuan zhong");
                        setDaShangFalse();
                        rb_one.setSelected(true);
                        rb_one.setBackgroundResource(R.drawable.checked_bg_bg);
                        LogUtils.e(rb_one.isChecked());
                        compensation = 10;
                    }
                    setTextViewValue();
                    break;
                case R.id.rb_two:
                    edit_naocan.setText("");
                    if (rb_two.isSelected()) {
                        setDaShangFalse();
                        compensation = 0;
                    } else {
                        setDaShangFalse();
                        rb_two.setSelected(true);
                        rb_two.setBackgroundResource(R.drawable.checked_bg_bg);
                        compensation = 20;
                    }
                    setTextViewValue();
                    break;
                case R.id.rb_three:
                    edit_naocan.setText("");
                    if (rb_three.isSelected()) {
                        setDaShangFalse();
                        compensation = 0;
                    } else {
                        setDaShangFalse();
                        rb_three.setSelected(true);
                        rb_three.setBackgroundResource(R.drawable.checked_bg_bg);
                        compensation = 30;
                    }
                    setTextViewValue();
                    break;
                case R.id.rb_four:
                    edit_naocan.setText("");
                    if (rb_four.isSelected()) {
                        setDaShangFalse();
                        compensation = 0;
                    } else {
                        setDaShangFalse();
                        rb_four.setSelected(true);
                        rb_four.setBackgroundResource(R.drawable.checked_bg_bg);
                        compensation = 40;
                    }
                    setTextViewValue();
                    break;
            }
        }
    }
}
