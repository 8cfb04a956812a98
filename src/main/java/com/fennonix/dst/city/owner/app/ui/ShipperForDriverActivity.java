/*
 * Lets a shipper place an order with one chosen driver: it shows the driver's profile card and
 * collects the sender, a main receiver, any extra receivers, tags, a remark and an
 * immediate-or-scheduled choice. initData reads the Driver, and initView then fills the card and
 * calls initFahuo, which prefills the sender from stored account data and the current location.
 * Receivers come back from picker screens through onActivityResult, keyed by request code and, for
 * extra rows, by row id. On confirm, getAddress turns the receivers into JSON and index posts the
 * order, and a success opens IncrementActivity. An Order posted on EventBus closes the screen.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.FaHuoTimePop;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.OnClickListener;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShipperForDriverActivity extends BaseTitleAcitvity {

    ImageView avator, car_image;
    TextView name, num, mobile, drive_value, number_plates, distance, address, work, id_vip, car_type, format, load, fahuo_time;
    EditText et_remark;
    LinearLayout lin_shouhuo, lin_time, line_fahuo;
    ToggleButton tglSound;
    /**
     * The driver this order is addressed to. initView reads it throughout, and index sends its id
     * as driver_id.
     */
    Driver mDriver;
    private Dialog download_APK_dialog;
    private Button btn_dialog_dowanload_file, btn_dialog_apk_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register below is paired with the unregister in onDestroy. While registered, a
        // posted Order reaches onEventMainThread and closes the screen.
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("发货");
        setContentView(R.layout.activity_shipper_for_driver);
        EventBus.getDefault().register(this);
    }

    ImageButton fahuo_address;
    TextView tv_fahuo, tv_fahuo_phone, tv_fahuo_address, tv_shouhuohuo, tv_shouhuo_phone, tv_shouhuo_address;

    @Override
    public void initView(View view) {
        // Reads mDriver, which initData fills from the "driver" entry. The prices are loaded by the
        // main screen once the city is located; without them no car is sent and the server refuses.
        CarPrice driverCar = MyApplication.getmInstance().getSingCarPrices(mDriver.getCar_type());
        // A missing price gives an empty id. This replaces the "1" that car_type_id starts with,
        // so the starting value never reaches the request once initView has run.
        car_type_id = driverCar == null ? "" : driverCar.getId();

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        avator = (ImageView) findViewById(R.id.avator);
        car_image = (ImageView) findViewById(R.id.car_image);
        // A string longer than five characters is treated as an image address to load; anything
        // shorter gets the default head image. The avatar string must not be null, because
        // length() is called on it.
        if (mDriver.getAvator().length() > 5) {
            GlideImgManager.glideLoader(MyApplication.mContext, mDriver.getAvator(), avator);
        } else {
            avator.setImageResource(R.mipmap.touxiang);
        }

        name = (TextView) findViewById(R.id.name);
        num = (TextView) findViewById(R.id.num);
        mobile = (TextView) findViewById(R.id.mobile);
        drive_value = (TextView) findViewById(R.id.drive_value);
        number_plates = (TextView) findViewById(R.id.number_plates);
        distance = (TextView) findViewById(R.id.distance);
        address = (TextView) findViewById(R.id.address);
        work = (TextView) findViewById(R.id.work);
        id_vip = (TextView) findViewById(R.id.id_vip);
        car_type = (TextView) findViewById(R.id.car_type);
        format = (TextView) findViewById(R.id.format);
        load = (TextView) findViewById(R.id.load);


        findViewById(R.id.image_send).setVisibility(View.INVISIBLE);

        name.setText(mDriver.getName());
        RatingBar star = (RatingBar) findViewById(R.id.star);
        // The star value arrives as a string and is parsed as a float, such as "4.5" giving 4.5. A
        // non-numeric value would throw here.
        star.setRating(Float.parseFloat(mDriver.getStar()));


        lin_time = (LinearLayout) findViewById(R.id.lin_time);

        if (mDriver.getIs_vip() == 1) {
            id_vip.setVisibility(View.VISIBLE);
        } else {
            id_vip.setVisibility(View.GONE);
        }


        // Kept in a field because initFahuo, called at the end of this method, reads it to lock
        // the order-type toggle when the value is "2".
        workSta = mDriver.getWork();
        // "0" and "3" get grey text with the black dot, "1" green and "2" red. Any other value
        // leaves the work view as the layout defines it.
        if (workSta == "0" || workSta.equals("0")) {
            work.setText("  下班");
            work.setTextColor(MyApplication.mContext.getResources().getColor(R.color.commom_959595));
            Drawable nav_up = MyApplication.mContext.getResources().getDrawable(R.drawable.word_state_bg_black);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            work.setCompoundDrawables(nav_up, null, null, null);
        } else if (workSta == "1" || workSta.equals("1")) {
            work.setText("  空闲");
            work.setTextColor(MyApplication.mContext.getResources().getColor(R.color.commom_37CE0B));
            Drawable nav_up = MyApplication.mContext.getResources().getDrawable(R.drawable.word_state_bg_green);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            work.setCompoundDrawables(nav_up, null, null, null);
        } else if (workSta == "2" || workSta.equals("2")) {
            work.setText("  运输中");
            work.setTextColor(MyApplication.mContext.getResources().getColor(R.color.commom_FF022D));
            Drawable nav_up = MyApplication.mContext.getResources().getDrawable(R.drawable.word_state_bg_red);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            work.setCompoundDrawables(nav_up, null, null, null);
        } else if (workSta == "3" || workSta.equals("3")) {
            work.setText("  离线");
            work.setTextColor(MyApplication.mContext.getResources().getColor(R.color.commom_959595));
            Drawable nav_up = MyApplication.mContext.getResources().getDrawable(R.drawable.word_state_bg_black);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            work.setCompoundDrawables(nav_up, null, null, null);
        }
        num.setText("抢单数：" + mDriver.getNum());
        // Status 0 masks the number: it keeps the first three characters and everything from index
        // 7 on, so "12345678901" shows as "123****8901". The listener is cleared so the masked
        // number cannot be dialled. Numbers shorter than seven characters would throw in
        // substring.
        if (mDriver.getStatus() == 0) {
            String currMobile = mDriver.getMobile();
            String fromatMobile = currMobile.substring(0, 3) + "****" + currMobile.substring(7, currMobile.length());
            mobile.setText("电话：" + fromatMobile);
            mobile.setOnClickListener(null);
        } else {
            // Otherwise the full number is shown in colour, and tapping it passes the number to
            // PhoneUtils.dial.
            mobile.setText(Html.fromHtml("电话：" + "<font color=\"#faaf18\">" + mDriver.getMobile() + "</font>"));
            mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.dial(mDriver.getMobile());
                }
            });
        }
        drive_value.setText("路线：" + mDriver.getDrive_value());
        number_plates.setText(" " + mDriver.getNumber_plates());

        distance.setText(mDriver.getDistance() + "km");
        address.setText("" + mDriver.getAddress());

        // Same lookup as at the top of the method. When nothing is found, the car text and image
        // keep their layout defaults.
        CarPrice carPrice = MyApplication.getmInstance().getSingCarPrices(mDriver.getCar_type());
        if (carPrice != null) {
            car_type.setText("车型：" + carPrice.getCar_name());
            format.setText("车长：" + carPrice.getFormat());
            load.setText("载重：" + carPrice.getLoad());

            // Car types "1" to "5" pick imgs[0] to imgs[4], and any other type falls back to
            // imgs[0].
            if (carPrice.getCar_type() == "1" || carPrice.getCar_type().equals("1")) {
                car_image.setImageResource(MyApplication.imgs[0]);
            } else if (carPrice.getCar_type() == "2" || carPrice.getCar_type().equals("2")) {
                car_image.setImageResource(MyApplication.imgs[1]);
            } else if (carPrice.getCar_type() == "3" || carPrice.getCar_type().equals("3")) {
                car_image.setImageResource(MyApplication.imgs[2]);
            } else if (carPrice.getCar_type() == "4" || carPrice.getCar_type().equals("4")) {
                car_image.setImageResource(MyApplication.imgs[3]);
            } else if (carPrice.getCar_type() == "5" || carPrice.getCar_type().equals("5")) {
                car_image.setImageResource(MyApplication.imgs[4]);
            } else {
                car_image.setImageResource(MyApplication.imgs[0]);
            }
        }
        et_remark = (EditText) findViewById(R.id.et_remark);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // Each of the four mVals labels becomes a selectable tag view inflated from R.layout.tv.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(MyApplication.mContext).inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The label is rebuilt from every selected position on each change, in the set's
                // iteration order. Each entry gets two trailing spaces, so positions 0 and 2 give
                // mVals[0] + "  " + mVals[2] + "  ". Clearing every tag leaves an empty label,
                // which index sends as it is.
                StringBuffer sb = new StringBuffer();
                for (int index : selectPosSet) {
                    sb.append(mVals[index] + "  ");
                }
                label = sb.toString();
            }
        });

        // Must come after workSta is set above, since initFahuo branches on it.
        initFahuo();
    }

    /**
     * EventBus calls this on the main thread for any posted Order, whatever its content, and the
     * screen closes.
     */
    public void onEventMainThread(Order order) {
        ShipperForDriverActivity.this.finish();
    }

    private void initFahuo() {
        // Created here so confirm always has a sender, even if the sender picker is never opened.
        shippingFahuo = new Shipping();
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        fahuo_address = (ImageButton) findViewById(R.id.fahuo_address);
        line_fahuo = (LinearLayout) findViewById(R.id.line_fahuo);
        tv_fahuo_phone = (TextView) findViewById(R.id.tv_fahuo_phone);
        tv_fahuo_address = (TextView) findViewById(R.id.tv_fahuo_address);
        tv_fahuo.setOnClickListener(this);
        fahuo_address.setOnClickListener(this);
        tv_fahuo_phone.setOnClickListener(this);
        tv_fahuo_address.setOnClickListener(this);


        tv_shouhuohuo = (TextView) findViewById(R.id.tv_shouhuohuo);
        lin_shouhuo = (LinearLayout) findViewById(R.id.lin_shouhuo);
        tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tv_shouhuo_address = (TextView) findViewById(R.id.tv_shouhuo_address);
        tv_shouhuohuo.setOnClickListener(this);
        tv_shouhuo_phone.setOnClickListener(this);
        tv_shouhuo_address.setOnClickListener(this);

        fahuo_time = (TextView) findViewById(R.id.fahuo_time);
        fahuo_time.setOnClickListener(this);
        tglSound = (ToggleButton) findViewById(R.id.tglSound);
        // A driver in transit can only take scheduled orders
        if (workSta == "2" || workSta.equals("2")) {
            tglSound.setChecked(false);
            is_now = "0";
            lin_time.setVisibility(View.VISIBLE);
            fahuo_time.setVisibility(View.VISIBLE);
            tglSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tglSound.setChecked(false);
                    is_now = "0";
                    lin_time.setVisibility(View.VISIBLE);
                    fahuo_time.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("司机正在运输中,无法接收计时单");
                }
            });

        } else {
            // Checked means an immediate order ("1"), and the time row is hidden. Unchecked means
            // a scheduled order ("0"), and the time row is shown so fahuo_time can be picked.
            tglSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tglSound.isChecked()) {
                        is_now = "1";

                        lin_time.setVisibility(View.GONE);
                        fahuo_time.setVisibility(View.GONE);
                    } else {
                        is_now = "0";
                        lin_time.setVisibility(View.VISIBLE);
                        fahuo_time.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mycalendar = Calendar.getInstance();

        content_view = (LinearLayout) findViewById(R.id.content_view);

        ibn_add = (ImageButton) findViewById(R.id.ibn_add);
        ibn_add.setOnClickListener(this);


        // The sender block is prefilled at once, so its empty placeholder is hidden.
        tv_fahuo.setVisibility(View.GONE);
        line_fahuo.setVisibility(View.VISIBLE);
        // The stored name is shown in front of the phone only when it is not empty.
        if (PreferencesDB.getInstance().getborunUserName().length() > 0) {
            tv_fahuo_phone.setText(PreferencesDB.getInstance().getborunUserName() + "  " + PreferencesDB.getInstance().getMujiUserName());
        } else {
            tv_fahuo_phone.setText(PreferencesDB.getInstance().getMujiUserName());
        }
        tv_fahuo_address.setText(MyApplication.currAdd);

        shippingFahuo.setShipping_name(PreferencesDB.getInstance().getborunUserName());
        shippingFahuo.setShipping_phone(PreferencesDB.getInstance().getMujiUserName());
        shippingFahuo.setShipping_add(MyApplication.currAdd);
        shippingFahuo.setShipping_address(MyApplication.currAddresss);
        shippingFahuo.setMen("");

        // The sender's coordinates are kept in the End_lng/End_lat fields. index sends them as
        // start_lng/start_lat.
        shippingFahuo.setEnd_lng("" + MyApplication.mCurrentLon);
        shippingFahuo.setEnd_lat("" + MyApplication.mCurrentLat);
    }

    /**
     * Adds one extra receiver row. Adding is refused once four rows exist, which with the main
     * receiver makes five addresses.
     */
    private void createConditon() {
        Set<Map.Entry<Integer, LinearLayout>> ways = conditions.entrySet();

        LogUtils.e(ways.size());

        if (ways.size() > 3) {
            ToastUtils.showShort("最多添加5个收货地址");
        } else {
            // Each row's delete button, title and container all carry the same itemId tag. That
            // tag lets clicks, onActivityResult and getAddress find the row in conditions.
            final LinearLayout item = (LinearLayout) View.inflate(this, R.layout.item_main_end, null);
            ImageView ibn_del = (ImageView) item.findViewById(R.id.ibn_del);
            ibn_del.setTag(itemId);
            ibn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a row drops it from both the layout and the map. It also moves
                    // position back so the next row is inserted right after the remaining ones.
                    int delendid = (int) v.getTag();
                    content_view.removeView(conditions.get(delendid));
                    conditions.remove(delendid);
                    position--;
                }
            });


            TextView tv_shouhuohuo_mul = (TextView) item.findViewById(R.id.tv_shouhuohuo_mul);

            // Clicks on the title arrive in onWidgetClick, which reads this tag into currClickId.
            tv_shouhuohuo_mul.setOnClickListener(this);
            tv_shouhuohuo_mul.setTag(itemId);

            LinearLayout lin_shouhuo_mul = (LinearLayout) item.findViewById(R.id.lin_shouhuo_mul);
            lin_shouhuo_mul.setOnClickListener(this);
            lin_shouhuo_mul.setTag(itemId);

            // position is the child index in content_view, starting at 3. For example, adding rows
            // 0 and 1 puts them at indexes 3 and 4 and leaves position at 5. Deleting row 0 sets
            // it to 4, so row 2 then goes in after row 1. itemId only ever grows, so ids are never
            // reused.
            conditions.put(itemId, item);
            content_view.addView(item, position);
            position++;
            itemId++;
        }
    }

    /**
     * The main receiver. It stays null until the receiver picker returns, and confirm will not
     * send while it is null.
     */
    Shipping shippingShouhuo;
    /**
     * Request codes that let onActivityResult tell which picker returned: 1 is the sender, 2 the
     * main receiver, 3 an extra row.
     */
    public int requestCodeFahuo = 1, requestCodeShouhuo = 2, requestCodeShouhuoMul = 3, requestCodeShouhuoChoose = 22, requestCodeShouhuoMulChoose = 33;
    String workSta = "";
    /**
     * Extra receivers in row-id order, rebuilt by getAddress.
     */
    List<Shipping> shippingList = new ArrayList<>();
    /**
     * The list that is serialized: the main receiver first, then the extras. After a successful
     * send the sender is also put in front of it.
     */
    List<Shipping> shippingsGo = new ArrayList<>();
    /**
     * Maps a row id as a string to the Shipping picked for that row.
     */
    Map<String, Shipping> oriMap = new HashMap<>();

    /**
     * Collects the extra rows into JSON. Each row's Shipping is read from the tag on
     * tv_shouhuo_phone_mul, and is null if the row was never filled. It is keyed by the row id on
     * the delete button, then sorted, because HashMap iteration does not follow the order in which
     * rows were added.
     */
    private void getAddress() {
        Set<Map.Entry<Integer, LinearLayout>> ways = conditions.entrySet();
        Iterator<Map.Entry<Integer, LinearLayout>> i = ways.iterator();

        LogUtils.e(ways.size());
        LogUtils.e(ways);


        // Both collections are cleared so a repeated confirm rebuilds the lists instead of
        // appending to the previous ones.
        shippingList.clear();
        oriMap.clear();
        while (i.hasNext()) {
            Map.Entry<Integer, LinearLayout> entry = i.next();
            LinearLayout view = entry.getValue();   //获取每一个View
            TextView tv_shouhuo_phone_mul = (TextView) view.findViewById(R.id.tv_shouhuo_phone_mul);
            ImageView ibn_del = (ImageView) view.findViewById(R.id.ibn_del);
            Shipping shipping = (Shipping) tv_shouhuo_phone_mul.getTag();
            LogUtils.e(shipping);
            oriMap.put(ibn_del.getTag() + "", shipping);  //获取其中的属性值
        }

        // sortMapByKey returns null when there are no rows, so only the main receiver is
        // serialized.
        Map<String, Shipping> sortMap = sortMapByKey(oriMap);
        if (sortMap != null && sortMap.size() > 0) {
            for (String key : sortMap.keySet()) {
                Shipping val = sortMap.get(key);
                shippingList.add(val);
            }
        }
        Gson gson = new Gson();

        shippingsGo.clear();
        // This clear-and-rebuild also drops the sender that a previous successful send put at
        // index 0.
        shippingsGo.add(0, shippingShouhuo);
        shippingsGo.addAll(shippingList);
        // This runs before the null check in onWidgetClick, so the JSON is rebuilt even when the
        // main receiver is still missing.
        json = gson.toJson(shippingsGo);
        LogUtils.e(json);
    }

    /**
     * Returns null for a null or empty map, and otherwise a TreeMap ordered by each key's leading
     * number. As strings, "10" would sort before "9"; the numeric comparison puts "9" first. Keys
     * with equal numbers would merge into one entry, but row ids here are distinct integers.
     */
    public Map<String, Shipping> sortMapByKey(Map<String, Shipping> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Shipping> sortMap = new TreeMap<String, Shipping>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                int intKey1 = 0, intKey2 = 0;
                try {
                    intKey1 = getInt(key1);
                    intKey2 = getInt(key2);
                } catch (Exception e) {
                    intKey1 = 0;
                }
                return intKey1 - intKey2;
            }
        });

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Reads the leading digits of the string: "12abc" gives 12, "abc" gives 0. A digit run too
     * large for an int throws NumberFormatException, which is caught, so the result is also 0.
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
     * Builds the order form and posts it. It reads json, so getAddress must run first, as the
     * confirm handler does.
     */
    private void index() {
        Map<String, String> params = new HashMap<>();

        // Seconds since the epoch. It is used as the time of an immediate order.
        long Timestamp = System.currentTimeMillis() / 1000;

        params.put("car_price_id", car_type_id + "");

        long time_long = 0;

        // is_now "1" is an immediate order sent with the current time. "0" is a scheduled order
        // whose time is parsed from the text picked into fahuo_time; if that fails, the order is
        // not sent and the user is asked to pick a time.
        if (is_now.equals("1") || is_now == "1") {
            params.put("time", Timestamp + "");
        } else {
            try {
                time_long = TimeUtilsFennonix.dateToStampTimeMM(fahuo_time.getText().toString());
                params.put("time", time_long + "");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("请选择预约发货的时间");
                return;
            }
        }
        params.put("start_add", shippingFahuo.getShipping_add());
        // A missing detailed address is sent as an empty string.
        if (shippingFahuo.getShipping_address() == null) {
            params.put("start_address", "");
        } else {

            params.put("start_address", shippingFahuo.getShipping_address());
        }
        params.put("start_lng", shippingFahuo.getEnd_lng());
        params.put("start_lat", shippingFahuo.getEnd_lat());
        params.put("remark", et_remark.getText().toString());
        params.put("men", shippingFahuo.getMen());

        params.put("is_now", is_now);

        // The receivers as a JSON array: the main receiver first, then the extras in row order.
        params.put("address", json);
        params.put("start_phone", shippingFahuo.getShipping_phone());
        params.put("city", PreferencesDB.getInstance().getCurrentCity());
        params.put("driver_id", mDriver.getId());
        params.put("label", label);
        if (shippingFahuo.getShipping_name() != null) {
            params.put("start_name", shippingFahuo.getShipping_name());
        } else {
            params.put("start_name", "");
        }


        // The response callbacks run on this same screen. An error response is only logged, and
        // the user stays on the form.
        OkHttpUtil.postOkHttpUtil("https://city.shipper.example/shipper/index/index", 111,
                new MyStringCallback() {


                    @Override
                    public void onResponseResult(String response, int id) {
                        LogUtils.e(response);
                        try {
                            // On success the raw response is passed on as "data". The address list
                            // is passed with the sender put at index 0, giving sender, main
                            // receiver, then the extras.
                            Intent intent = new Intent(ShipperForDriverActivity.this, IncrementActivity.class);
                            intent.putExtra("data", response);
                            shippingsGo.add(0, shippingFahuo);

                            // The ArrayList is passed as a Serializable extra, so the Shipping
                            // objects in it must be serializable too.
                            intent.putExtra("address", (Serializable) shippingsGo);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseResultError(String response, int i) {
                        LogUtils.e(response);

                    }

                }, true, MyApplication.token, params);
    }


    ImageButton ibn_add;
    private TagFlowLayout mFlowLayout;
    /**
     * The four tag labels offered in the flow layout. The selected ones are joined into label.
     */
    private String[] mVals = new String[]
            {
                    "需要搬运", "拍照回单", "纸质回单", "需要托车"
            };
    Calendar mycalendar;
    Shipping shippingFahuo;
    /**
     * "1" means an immediate order and "0" a scheduled one. The toggle listeners in initFahuo
     * change it.
     */
    String is_now = "1";


    LinearLayout content_view;
    /**
     * Maps a row id to its inflated row view. It is filled by createConditon and emptied by each
     * row's delete button.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();

    /**
     * The id for the next extra row.
     */
    int itemId = 0;
    private Calendar birthdayTime = Calendar.getInstance();
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The id of the extra row whose picker was opened last. onActivityResult uses it to find the
     * row to fill.
     */
    private int currClickId = 0;

    /**
     * The child index in content_view where the next extra row is inserted.
     */
    private int position = 3;


    @Override
    public void initData(Bundle savedInstanceState) {
        // initView dereferences mDriver without a null check, so the "driver" entry must be
        // present.
        mDriver = (Driver) savedInstanceState.getSerializable("driver");
    }

    String json = "";
    /**
     * car_type_id is replaced in initView. label is rebuilt whenever a tag selection changes.
     */
    String car_type_id = "1", remark = "", label = "";

    @SuppressLint("WrongConstant")
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                LogUtils.e(mDriver);
                // getAddress runs first so json is current for index. shippingFahuo is set in
                // initFahuo, so this check mainly depends on whether a main receiver was picked.
                getAddress();
                if (shippingFahuo != null && shippingShouhuo!=null) {
                    index();
                } else {
                    ToastUtils.showShort("请填写发货地址和收货地址");
                }
                break;

            case R.id.fahuo_time:
                // The popup writes the chosen text into fahuo_time. For scheduled orders, index
                // parses that text as the order time.
                FaHuoTimePop.showGetTimePopupWindow(ShipperForDriverActivity.this, fahuo_time, "", "", new OnClickListener() {
                    @Override
                    public void onDialogClick(String str) {
                        LogUtils.e(str);
                        fahuo_time.setText(str);
                    }
                });

                break;
            case R.id.fahuo_address:
            case R.id.tv_fahuo_address:
            case R.id.tv_fahuo_phone:
            case R.id.tv_fahuo:
                // The sender picker gets the current sender and the remark text. Its result
                // returns under requestCodeFahuo.
                startActivityForResult(new Intent(ShipperForDriverActivity.this, DeliveryGoodsReceiptAddressActivity.class).putExtra("shipping", shippingFahuo).putExtra("remark", et_remark.getText().toString()), requestCodeFahuo);
                break;
            case R.id.tv_shouhuo_address:
            case R.id.tv_shouhuo_phone:
            case R.id.tv_shouhuohuo:
                getMyAddress(2);
                break;

            case R.id.ibn_add:
                createConditon();
                break;
            case R.id.tv_shouhuohuo_mul:
            case R.id.lin_shouhuo_mul:
                // The tag is the row id that createConditon set on both clickable parts of the
                // row.
                currClickId = (int) view.getTag();
                getMyAddress(3);
                break;
        }
    }

    /**
     * Opens the receiver picker. An argument of 2 means the main receiver; any other value means
     * the extra row in currClickId. With no token, the picker opens at once with nothing
     * prefilled. With a token, the address request is made first, and the picker opens only when
     * it succeeds, since the error callback does nothing.
     */
    public void getMyAddress(int shouhuoMul) {
        if (MyApplication.token == "" || MyApplication.token.equals("")) {
            if (shouhuoMul == 2) {
                startActivityForResult(new Intent(ShipperForDriverActivity.this, DeliveryAddressActivity.class), requestCodeShouhuo);
            } else {
                startActivityForResult(new Intent(ShipperForDriverActivity.this, DeliveryAddressActivity.class), requestCodeShouhuoMul);
            }
        } else {


            OkHttpUtil.postOkHttpUtil("https://city.shipper.example/shipper/index/myAddress", 122,
                    new MyStringCallback() {


                        @Override
                        public void onResponseResult(String response, int id) {
                            List<Shipping> shippingList = new Gson().fromJson(response,
                                    new TypeToken<List<Shipping>>() {
                                    }.getType());

                            if (shouhuoMul == 2) {
                                startActivityForResult(new Intent(ShipperForDriverActivity.this, DeliveryAddressActivity.class).putExtra("shipping", shippingShouhuo), requestCodeShouhuo);
                            } else {
                                // The row's current Shipping is read from its tag, so the picker
                                // is prefilled with it, or with null if the row is still empty.
                                TextView tv_shouhuo_phone_mul = (TextView) conditions.get(currClickId).findViewById(R.id.tv_shouhuo_phone_mul);
                                Shipping shipping = (Shipping) tv_shouhuo_phone_mul.getTag();
                                startActivityForResult(new Intent(ShipperForDriverActivity.this, DeliveryAddressActivity.class).putExtra("shipping", shipping), requestCodeShouhuoMul);
                            }
                        }

                        @Override
                        public void onResponseResultError(String msg, int errorCode) {
                        }

                    }, true, MyApplication.token, null);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result without data, such as a cancelled picker, matches no branch and changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeFahuo && data != null) {
            tv_fahuo.setVisibility(View.GONE);
            line_fahuo.setVisibility(View.VISIBLE);
            LogUtils.e(data.getExtras().getString("return"));
            // The sender picker shows and returns this screen's remark. Its own tags are not shown
            // here, so the tags chosen in this screen's flow layout stay.
            remark = data.getExtras().getString("remark");
            et_remark.setText(remark);
            LogUtils.e(remark);
            LogUtils.e(label);
            // The whole sender object is replaced, so the coordinates and addresses that index
            // sends now come from the returned object, not from the values prefilled in initFahuo.
            shippingFahuo = (Shipping) data.getSerializableExtra("shipping");
            LogUtils.e(shippingFahuo);
            tv_fahuo_address.setTag(shippingFahuo);
            if (shippingFahuo.getShipping_name() != null && shippingFahuo.getShipping_name().length() > 0) {
                tv_fahuo_phone.setText(shippingFahuo.getShipping_name() + "  " + shippingFahuo.getShipping_phone());
            } else {
                tv_fahuo_phone.setText(shippingFahuo.getShipping_phone());
            }
            tv_fahuo_address.setText(shippingFahuo.getShipping_add());
        } else if (requestCode == requestCodeShouhuo && data != null) {
            tv_shouhuohuo.setVisibility(View.GONE);
            lin_shouhuo.setVisibility(View.VISIBLE);
            // Stored in the field that the confirm check and getAddress read. The tag set below
            // holds the same object.
            shippingShouhuo = (Shipping) data.getSerializableExtra("shipping");
            LogUtils.e(shippingShouhuo);
            if (shippingShouhuo.getShipping_name() != null && shippingShouhuo.getShipping_name().length() > 0) {
                tv_shouhuo_phone.setText(shippingShouhuo.getShipping_name() + "  " + shippingShouhuo.getShipping_phone());
            } else {
                tv_shouhuo_phone.setText(shippingShouhuo.getShipping_phone());
            }
            tv_shouhuo_address.setText(shippingShouhuo.getShipping_add());
            tv_shouhuo_address.setTag(shippingShouhuo);
        } else if (requestCode == requestCodeShouhuoMul && data != null) {
            // The row is found through currClickId, which was set when that row's picker was
            // opened.
            LinearLayout item = conditions.get(currClickId);
            TextView tv_shouhuohuo_mul = (TextView) item.findViewById(R.id.tv_shouhuohuo_mul);
            tv_shouhuohuo_mul.setVisibility(View.GONE);

            LinearLayout lin_shouhuo_mul = (LinearLayout) item.findViewById(R.id.lin_shouhuo_mul);
            lin_shouhuo_mul.setVisibility(View.VISIBLE);


            Shipping shipping = (Shipping) data.getSerializableExtra("shipping");
            LogUtils.e(shipping);

            TextView tv_shouhuo_phone_mul = (TextView) item.findViewById(R.id.tv_shouhuo_phone_mul);
            if (shipping.getShipping_name() != null && shipping.getShipping_name().length() > 0) {
                tv_shouhuo_phone_mul.setText(shipping.getShipping_name() + "  " + shipping.getShipping_phone());
            } else {
                tv_shouhuo_phone_mul.setText(shipping.getShipping_phone());
            }
            TextView tv_fahuo_address_mul = (TextView) item.findViewById(R.id.tv_fahuo_address_mul);
            tv_fahuo_address_mul.setText(shipping.getShipping_add());
            // getAddress reads each extra receiver from this tag, so the tag must be set for the
            // row to carry a Shipping.
            tv_shouhuo_phone_mul.setTag(shipping);
        } else if (requestCode == requestCodeShouhuoChoose && data != null) {
            tv_shouhuohuo.setVisibility(View.GONE);
            lin_shouhuo.setVisibility(View.VISIBLE);
            // Unlike the requestCodeShouhuo branch, this one also makes the address and phone
            // views visible.
            tv_shouhuo_address.setVisibility(View.VISIBLE);
            tv_shouhuo_phone.setVisibility(View.VISIBLE);
            shippingShouhuo = (Shipping) data.getSerializableExtra("shipping");
            LogUtils.e(shippingShouhuo);
            if (shippingShouhuo.getShipping_name() != null && shippingShouhuo.getShipping_name().length() > 0) {
                tv_shouhuo_phone.setText(shippingShouhuo.getShipping_name() + "  " + shippingShouhuo.getShipping_phone());
            } else {
                tv_shouhuo_phone.setText(shippingShouhuo.getShipping_phone());
            }
            tv_shouhuo_address.setText(shippingShouhuo.getShipping_add());
            tv_shouhuo_address.setTag(shippingShouhuo);
        } else if (requestCode == requestCodeShouhuoMulChoose && data != null) {
            LinearLayout item = conditions.get(currClickId);
            TextView tv_shouhuohuo_mul = (TextView) item.findViewById(R.id.tv_shouhuohuo_mul);
            tv_shouhuohuo_mul.setVisibility(View.GONE);

            LinearLayout lin_shouhuo_mul = (LinearLayout) item.findViewById(R.id.lin_shouhuo_mul);
            lin_shouhuo_mul.setVisibility(View.VISIBLE);


            Shipping shipping = (Shipping) data.getSerializableExtra("shipping");
            LogUtils.e(shipping);

            TextView tv_shouhuo_phone_mul = (TextView) item.findViewById(R.id.tv_shouhuo_phone_mul);
            if (shipping.getShipping_name() != null && shipping.getShipping_name().length() > 0) {
                tv_shouhuo_phone_mul.setText(shipping.getShipping_name() + "  " + shipping.getShipping_phone());
            } else {
                tv_shouhuo_phone_mul.setText(shipping.getShipping_phone());
            }
            TextView tv_fahuo_address_mul = (TextView) item.findViewById(R.id.tv_fahuo_address_mul);
            tv_fahuo_address_mul.setText(shipping.getShipping_add());
            tv_shouhuo_phone_mul.setTag(shipping);
        }
    }

    private LinearLayout ll_upload_view;
    private ListView lv_upload_content;


    private void show_dialog_DownLoadAPK() {

        download_APK_dialog = new Dialog(ShipperForDriverActivity.this, R.style.cursondialog);
        download_APK_dialog.show();
        download_APK_dialog.setCanceledOnTouchOutside(false);
        Window window = download_APK_dialog.getWindow();
        window.setContentView(R.layout.download_apk_dialog);
        window.setWindowAnimations(R.style.set_dialog_animation);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        //获取屏幕宽度
        int screenWidth = getScreenWidth(ShipperForDriverActivity.this);
        //设置dialog宽度为屏幕宽度的0.85
        lp.width = (int) (screenWidth * 0.85);
        window.setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById_update(window);

    }


    /**
     * 获得屏幕宽度
     *
     * @param activity
     * @return
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void findViewById_update(Window window) {
        btn_dialog_dowanload_file = (Button) window.findViewById(R.id.btn_dialog_dowanload_file);
        btn_dialog_apk_close = (Button) window.findViewById(R.id.btn_dialog_apk_close);
        btn_dialog_dowanload_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download_APK_dialog.dismiss();
            }
        });

        btn_dialog_apk_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (download_APK_dialog != null) {
                    download_APK_dialog.dismiss();

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate, so a finished screen no longer receives Order
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    public void getHttpsHtml() {

    }
}
