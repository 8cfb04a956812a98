/*
 * Shows the details of one order. When the view is set up, it posts the order id to the server and
 * fills the sender, fee, payment, service-option, photo and receiver sections from the JSON reply,
 * hiding rows that carry no value. The same reply is also parsed by Gson into an Order, which gets
 * the first receiver's address and any comment fields and is handed to the host when the host is
 * an OrderDetaillActivity. Each Order event posted on EventBus reloads the reply for the same id.
 * Registration happens in initView and is undone in onDestroy.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseFragment;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.fennonix.dst.city.owner.app.ui.ImageShower;
import com.fennonix.dst.city.owner.app.ui.OrderDetaillActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The constructor below takes an argument, so this suppression keeps the lint check for fragment
 * constructors quiet. The value is set through that constructor, which also keeps it in the
 * arguments for a recreated fragment.
 */
@SuppressLint("ValidFragment")
public class OrderInfoFragment extends BaseFragment {

    /**
     * Row containers whose visibility each reply sets; content_view holds the sender block as its
     * first child and then one inflated row per receiver.
     */
    LinearLayout content_view,line_huidan,line_fancheng,line_genche,line_banyun,line_dashang,line_remark,subsidy_amount_lin;
    RelativeLayout rl_pay_dao;
    /**
     * Text views filled from the reply; fee fields get "元" appended to the server's value.
     */
    TextView tv_car_type,tv_fahuo_add,tv_fahuo_phone,tv_fahuo_time,
            tv_fahuo_address,tv_remark,tv_fahuo_name
            ,tv_yunfei,tv_subsidy_amount,tv_fuwufei,tv_start_price,start_num,tv_hand_type,tv_hand_amount,return_amount,invoice_amount,
            tv_dashang,mileage,price,order_amount,pay_type,refunds_amount;
    /**
     * image and image_ago show the reply's img and shipped_img pictures.
     */
    ImageView image,image_ago,image_pay;
    View pay_dao_view;

    /**
     * Picture addresses from the last reply, read by the click handlers in initView; each stays
     * null until a reply carries an address longer than seven characters.
     */
    String imageStr;String imageStrAgo;

    /**
     * Sent as the "id" parameter of the order request. A fragment the system recreates with the
     * no-arg constructor takes it back from the arguments.
     */
    int orderId;

    /**
     * tv_image and tv_image_ago are captions shown and hidden together with their pictures.
     */
    TextView tv_image,tv_image_ago,tv_pay_stutes_done;


    /**
     * The id is stored under the key "type", the same key initData reads back.
     */
    @SuppressLint("ValidFragment")
    public OrderInfoFragment(int orderId){ this.orderId = orderId;
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderId);
        setArguments(bundle);
    }
    /**
     * Leaves orderId at 0 unless initData finds a "type" value.
     */
    public OrderInfoFragment(){}

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_info_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        content_view = v.findViewById(R.id.content_view);
        tv_fahuo_address = v.findViewById(R.id.tv_fahuo_address);
        tv_fahuo_add = v.findViewById(R.id.tv_fahuo_add);
        tv_image = v.findViewById(R.id.tv_image);
        tv_image_ago = v.findViewById(R.id.tv_image_ago);
        tv_fahuo_phone = v.findViewById(R.id.tv_fahuo_phone);
        tv_fahuo_name = v.findViewById(R.id.tv_fahuo_name);
        // Dials whatever number the last reply put into the text view, not a fixed value.
        tv_fahuo_phone .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.dial(tv_fahuo_phone.getText().toString());
            }
        });
        tv_fahuo_time = v.findViewById(R.id.tv_fahuo_time);
        tv_car_type = v.findViewById(R.id.tv_car_type);
        tv_remark = v.findViewById(R.id.tv_remark);
        tv_start_price = v.findViewById(R.id.tv_start_price);
        start_num = v.findViewById(R.id.start_num);
        tv_yunfei = v.findViewById(R.id.tv_yunfei);
        tv_subsidy_amount = v.findViewById(R.id.tv_subsidy_amount);
        subsidy_amount_lin = v.findViewById(R.id.subsidy_amount_lin);
        tv_fuwufei = v.findViewById(R.id.tv_fuwufei);
        tv_hand_type = v.findViewById(R.id.tv_hand_type);
        tv_hand_amount = v.findViewById(R.id.tv_hand_amount);
        return_amount = v.findViewById(R.id.return_amount);
        invoice_amount = v.findViewById(R.id.invoice_amount);
        tv_dashang = v.findViewById(R.id.tv_dashang);
        line_huidan = v.findViewById(R.id.line_huidan);
        line_fancheng = v.findViewById(R.id.line_fancheng);
        line_genche = v.findViewById(R.id.line_genche);
        line_banyun = v.findViewById(R.id.line_banyun);
        line_dashang = v.findViewById(R.id.line_dashang);
        line_remark = v.findViewById(R.id.line_remark);
        mileage = v.findViewById(R.id.mileage);
        price = v.findViewById(R.id.price);
        order_amount = v.findViewById(R.id.order_amount);
        pay_type = v.findViewById(R.id.pay_type);
        refunds_amount = v.findViewById(R.id.refunds_amount);
        image = v.findViewById(R.id.image);
        image_ago = v.findViewById(R.id.image_ago);
        pay_dao_view =v.findViewById(R.id.pay_dao_view);
        rl_pay_dao = v.findViewById(R.id.rl_pay_dao);
        image_pay = v.findViewById(R.id.image_pay);
        tv_pay_stutes_done = v.findViewById(R.id.tv_pay_stutes_done);

        // Passes imageStr as it is at click time, which is null if no reply has set it yet.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ImageShower.class).putExtra("image",imageStr));
            }
        });
        image_ago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ImageShower.class).putExtra("image",imageStrAgo));
            }
        });

        // The first load starts here, before EventBus registration, so an Order event posted
        // earlier does not cause a second load.
        getOrder();

        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Called with the arguments: a fragment the system recreates gets its order id back here.
        if (savedInstanceState != null) orderId = savedInstanceState.getInt("type", orderId);
    }


    /**
     * Under the EventBus naming convention, this runs on the main thread for each posted Order;
     * the event's contents are ignored and the order is fetched again by orderId.
     */
    public void onEventMainThread(Order o) {
        getOrder();
    }

    /**
     * Sends {"id": orderId as text, e.g. 57 becomes "57"} with request id 122 and the app token.
     * onResponseResultError does nothing, so a failed call leaves every view as it was.
     */
    public void getOrder(){
        Map<String, String> params = new HashMap<>();
        params.put("id",""+orderId);
        OkHttpUtil.postOkHttpUtil("https://api.freight.example/shipper/my/getOrder", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int id) {
                LogUtils.e(response);
                try {
                    // The reply is parsed twice: Gson builds the Order object for the activity,
                    // and JSONObject is used to fill the views.
                    Order order = new Gson().fromJson(response, Order.class);
                    // getActivity() is read once here; if the fragment is detached it is null, and
                    // the instanceof test at the end then skips the handoff.
                    final FragmentActivity activity = getActivity();
                    final JSONObject json_data = new JSONObject(response);
                    // JSONObject.get throws when a key is absent, which jumps to the outer catch
                    // and leaves every later view untouched; optString instead returns "" for a
                    // missing key.
                    tv_fahuo_add.setText(json_data.get("start_add").toString());
                    tv_fahuo_address.setText(json_data.get("start_address").toString() +
                            "  "+json_data.optString("men"));
                    tv_fahuo_phone.setText(json_data.get("start_phone").toString());
                    // An empty start_name hides the name view; nothing in this method makes it
                    // visible again.
                    if(json_data.get("start_name").toString().length()>0){
                        tv_fahuo_name.setText(json_data.get("start_name").toString());
                    }else {tv_fahuo_name.setVisibility(View.GONE);}
                    tv_fahuo_time.setText(TimeUtilsFennonix.stampToDateAndTime(json_data.get("time").toString()));
                    tv_car_type.setText(json_data.get("car_name").toString());
                    // opt returns null for a missing "amount", so toString throws and the outer
                    // catch ends the fill.
                    tv_yunfei.setText(json_data.opt("amount").toString()+"元");
                    try {
                        // optString gives "" for a missing key, so parseFloat throws and the inner
                        // catch hides the row. For example, "12.5" shows "12.5元", while "0" or a
                        // non-number hides the subsidy row.
                        if(Float.parseFloat(json_data.optString("subsidy_amount"))>0) {
                            tv_subsidy_amount.setText(json_data.opt("subsidy_amount").toString() + "元");
                            subsidy_amount_lin.setVisibility(View.VISIBLE);
                        }else {tv_subsidy_amount.setText("");subsidy_amount_lin.setVisibility(View.GONE);}
                    }catch (Exception e){
                        tv_subsidy_amount.setText("");
                        subsidy_amount_lin.setVisibility(View.GONE);

                        e.printStackTrace();
                    }
                    tv_fuwufei.setText(json_data.optString("excess_amount")+"元");
                    // For example, start_num 5 yields "起步价(5公里起步价)：".
                    start_num.setText("起步价("+json_data.get("start_num").toString()+"公里起步价)：");
                    tv_start_price.setText(json_data.get("start_price").toString()+"元");
                    mileage.setText(json_data.get("mileage").toString()+" 公里");
                    price.setText(json_data.get("price").toString()+"元/公里");

                    // A remark made only of whitespace counts as empty and hides the remark row.
                    if(json_data.get("remark").toString().trim().length()>0){
                        tv_remark.setText(json_data.get("remark").toString());
                        line_remark.setVisibility(View.VISIBLE);
                    }else {line_remark.setVisibility(View.GONE);}
                    order_amount.setText(json_data.get("pay_amount") +"元");
                    LogUtils.e(json_data.get("refunds_status")+"");
                    // c collects the refund and coupon note. Example: refunds_status "1",
                    // refunds_amount "30", breach_amount "5" and coupon_amount "0" give
                    // "(已退款30,爽约金5", and the check below adds "元)".
                    String c = "";
                    refunds_amount.setVisibility(View.VISIBLE);
                    // The toString().equals test matches both a JSON string "1" and a JSON number
                    // 1.
                    if (json_data.get("refunds_status")=="1"||json_data.get("refunds_status").toString().equals("1")) {
                        c = "(已退款"+json_data.get("refunds_amount").toString();
                        // A missing breach_amount or coupon_amount makes parseFloat("") throw, and
                        // the outer catch then stops filling the remaining views.
                        if(Float.parseFloat(json_data.optString("breach_amount"))>0)
                        c = c+",爽约金"+json_data.optString("breach_amount");
                        if(Float.parseFloat(json_data.optString("coupon_amount"))>0)
                        c = c+"\n(优惠券已抵扣"+json_data.optString("coupon_amount");
                    }else {
                        if(Float.parseFloat(json_data.optString("coupon_amount"))>0)
                            c = "(优惠券已抵扣"+json_data.optString("coupon_amount");
                    }
                    refunds_amount.setVisibility(View.VISIBLE);
                    // A non-empty c always starts with "(" and some text, so a length over 2 means
                    // a note was built. An empty c leaves the view visible but blank.
                    if(c.length()>2) {
                        refunds_amount.setText(c + "元)");
                    } else {
                        refunds_amount.setText(c+"");
                    }
                    // Uses the Gson-parsed field: 1 shows rl_pay_dao and its divider pay_dao_view,
                    // and any other value hides both.
                    if(order.getPay()==1)
                    {
                        rl_pay_dao.setVisibility(View.VISIBLE);
                        pay_dao_view.setVisibility(View.VISIBLE);
                    }else {
                        rl_pay_dao.setVisibility(View.GONE);
                        pay_dao_view.setVisibility(View.GONE);
                    }
                    // pay_type "1", "2" and "0" each set a label; any other value leaves whatever
                    // text the view already had.
                    if (json_data.get("pay_type") =="1"||json_data.get("pay_type").toString().equals("1")) {
                        pay_type.setText("支付宝");
                    }
                    LogUtils.e(json_data.get("refunds_status").toString());
                    if (json_data.get("pay_type")=="2"||json_data.get("pay_type").toString().equals("2")){
                        pay_type.setText("微信");
                    }
                    if (json_data.get("pay_type")=="0"||json_data.get("pay_type").toString().equals("0")){
                        pay_type.setText("未支付");
                    }
                    // A JSON null here turns into the text "null", four characters long, so the
                    // length test above 5 sends it to the else branch, which hides all option
                    // rows.
                    String data = json_data.get("orderdetails").toString();
                    if(data != null&&data.length()>5) {
                        JSONObject json = new JSONObject(data);
                        // Codes "1" to "7" each pick a loading or carrying label; any other value,
                        // including a missing one (""), hides line_banyun.
                        String handType = json.optString("hand_type");
                        if (handType .equals("1")||handType == "1") {
                            tv_hand_type.setText("只装卸货，不上楼/1人力");
                        } else if (handType .equals("2")||handType == "2") {
                            tv_hand_type.setText("只装卸货，不上楼/2人力");
                        } else if (handType .equals("3")||handType == "3") {
                            tv_hand_type.setText("只装卸货，不上楼/一口价");
                        } else if (handType .equals("4")||handType == "4") {
                            tv_hand_type.setText("需装卸货并搬运上下楼/1人力");
                        } else if (handType .equals("5")||handType == "5") {
                            tv_hand_type.setText("需装卸货并搬运上下楼/2人力");
                        } else if (handType .equals("6")||handType == "6") {
                            tv_hand_type.setText("需装卸货并搬运上下楼/3人力");
                        } else if (handType .equals("7")||handType == "7") {
                            tv_hand_type.setText("需装卸货并搬运上下楼/一口价");
                        } else {
                            line_banyun.setVisibility(View.GONE);
                            tv_hand_type.setText("无需装卸货和搬运");
                        }
                        tv_hand_amount.setText(json.optString("hand_amount")+"元");
                        // parseDouble("") throws for a missing value, ending the fill in the outer
                        // catch. A value such as "20" shows as "20.0元" because the double is
                        // concatenated.
                        double returnAmount = Double.parseDouble(json.optString("return_amount"));
                        if (returnAmount > 0) {
                            return_amount.setText(returnAmount + "元");
                        } else {
                            line_fancheng.setVisibility(View.GONE);
                        }
                        // Only is_car "1" shows line_genche.
                        String isCar = json.optString("is_car");
                        if (isCar .equals("1")||isCar == "1") {
                            line_genche.setVisibility(View.VISIBLE);
                        } else {
                            line_genche.setVisibility(View.GONE);
                        }
                        // The check parses the value, but the label shows the server's raw string,
                        // e.g. "15" stays "15元".
                        if (Double.parseDouble(json.optString("invoice_amount")) > 0) {
                            invoice_amount.setText(json.optString("invoice_amount")+"元");
                        } else {
                            line_huidan.setVisibility(View.GONE);
                        }
                        // Shows the parsed double, so "8" appears as "8.0元"; zero or below hides
                        // line_dashang.
                        double compensation = Double.parseDouble(json.optString("compensation"));
                        if (compensation > 0) {
                            tv_dashang.setText(compensation + "元");
                            line_dashang.setVisibility(View.VISIBLE);
                        } else {
                            line_dashang.setVisibility(View.GONE);
                        }
                    }else{
                        // With no details, all five option rows are hidden, while the hand-type
                        // text and amounts keep their earlier values.
                        line_huidan.setVisibility(View.GONE);
                        line_fancheng.setVisibility(View.GONE);
                        line_genche.setVisibility(View.GONE);
                        line_banyun.setVisibility(View.GONE);
                        line_dashang.setVisibility(View.GONE);
                    }
                    // Only values longer than seven characters count as a picture address; shorter
                    // ones hide both the picture and its caption.
                    if (json_data.get("img").toString().length()>7) {
                        imageStr = json_data.get("img").toString();
                        tv_image.setVisibility(View.VISIBLE);
                        GlideImgManager.glideLoaderNormalCenterInside(getContext(), json_data.get("img").toString(), image);
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                        tv_image.setVisibility(View.GONE);
                    }
                    // optString here means a missing shipped_img hides the picture instead of
                    // throwing.
                    String shippedImg = json_data.optString("shipped_img");
                    if (shippedImg.length()>7) {
                        imageStrAgo = shippedImg;
                        tv_image_ago.setVisibility(View.VISIBLE);

                        GlideImgManager.glideLoaderNormalCenterInside(getContext(), json_data.get("shipped_img").toString(), image_ago);
                        image_ago.setVisibility(View.VISIBLE);
                    } else {
                        image_ago.setVisibility(View.GONE);
                        tv_image_ago.setVisibility(View.GONE);
                    }
                    // orderaddress is read as a JSON array of Shipping entries, one row per
                    // receiver.
                    List<Shipping> shippingList = new Gson().fromJson(json_data.get("orderaddress").toString(),
                            new TypeToken<List<Shipping>>() {}.getType());
                    // keep the first child (sender block), rebuild the receiver rows
                    content_view.removeViews(1, content_view.getChildCount()-1);
                    // Receiver rows are removed before this loop, so a reload from an Order event
                    // rebuilds them instead of adding duplicates.
                    for(int i = 0;i < shippingList.size();i++){
                        Shipping s = shippingList.get(i);
                        LinearLayout line = (LinearLayout) View.inflate(getActivity(),R.layout.activity_order_detail_info_fragment_shouhuo,null);
                        TextView tv_shouhuo_add = line.findViewById(R.id.tv_shouhuo_add);
                        TextView tv_shouhuo_address = line.findViewById(R.id.tv_shouhuo_address);
                        final TextView tv_shouhuo_phone = line.findViewById(R.id.tv_shouhuo_phone);
                        TextView tv_shouhuo_name = line.findViewById(R.id.tv_shouhuo_name);
                        tv_shouhuo_add.setText(s.getShipping_add());
                        tv_shouhuo_address.setText(s.getShipping_address()+"  "+s.getMen());
                        tv_shouhuo_phone.setText(s.getShipping_phone());

                        ImageView line_upimag = line.findViewById(R.id.iv_shou);
                        // A single receiver gets the plain icon. With several, the first five get
                        // numbered icons and any later row keeps the layout's default.
                        if(shippingList.size()==1){
                            line_upimag.setImageResource(R.mipmap.shouhuoren);
                        }else{
                            if(i==0){
                                line_upimag.setImageResource(R.mipmap.icon_detail_shou1);
                            }else  if(i==1){
                                line_upimag.setImageResource(R.mipmap.icon_detail_shou2);
                            }else  if(i==2){
                                line_upimag.setImageResource(R.mipmap.icon_detail_shou3);
                            }else  if(i==3){
                                line_upimag.setImageResource(R.mipmap.icon_detail_shou4);
                            }else  if(i==4){
                                line_upimag.setImageResource(R.mipmap.icon_detail_shou5);
                            }
                        }
                        // An empty receiver name hides that row's name view.
                        if(s.getShipping_name().length()>0){
                            tv_shouhuo_name.setText(s.getShipping_name());
                        }else {tv_shouhuo_name.setVisibility(View.GONE);}
                        // Each row's listener dials the number in its own phone view, captured as
                        // a final local.
                        tv_shouhuo_phone .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PhoneUtils.dial(tv_shouhuo_phone.getText().toString());
                            }
                        });
                        content_view.addView(line);
                        // Only the first receiver's address is copied into the Order passed to the
                        // activity.
                        if(i==0) {
                            order.setEnd_add(s.getShipping_add());
                            order.setEnd_address(s.getShipping_address());
                        }
                    }

                    // 评价
                    String commentdata = json_data.get("comment").toString();
                    // A JSON null comment becomes the text "null", which the next check uses to
                    // mean there is no comment.
                    LogUtils.e(commentdata+"   1"+commentdata.equals("null"));
                    if (!commentdata.equals("null")){
                        // star, label and content are read with get, so a comment object missing
                        // any of them throws and skips the handoff below.
                        JSONObject com_json = new JSONObject(commentdata);
                        order.setStar(com_json.get("star").toString());
                        order.setLabel(com_json.get("label").toString());
                        order.setContent(com_json.get("content").toString());
                    }

                    // This is reached only when every earlier step succeeded. The order is set on
                    // the activity first, and then its two view methods are called.
                    if(activity instanceof OrderDetaillActivity){
                        ((OrderDetaillActivity) activity).setmOrder(order);
                        ((OrderDetaillActivity) activity).setViewValue();
                        ((OrderDetaillActivity) activity).initBottomViewValue();
                    }
                } catch (Exception e) {
                    // Views filled before the failure keep their new values, and the rest keep
                    // their old ones.
                    e.printStackTrace();
                }

            }

            // Error replies are ignored, so no message is shown and no retry is made.
            @Override
            public void onResponseResultError(String response, int id) {

            }
        }, true, MyApplication.token, params);    }

    /**
     * Does nothing; loading starts from initView.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; without it, EventBus keeps a reference to the
        // fragment and would still deliver Order events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
