/*
 * Builds and shows the app's popup windows: a photo-source chooser, a payment sheet with a coupon
 * discount and a pay-type choice, a share chooser, a read-only comment card and two driver cards.
 * Every show method creates a new PopupWindow and stores it in the static pop field, and most of
 * them also store the inflated ll_popup container. The payment sheet keeps its state in the static
 * fields payType, couponId and strPrice. setPopViewUpdate reads those fields when a coupon is
 * picked in the coupon list, which the sheet opens with request code 4. Pay and share choices
 * reach the caller through onClickListener.onPayClick(payType, couponId, "").
 */
package com.fennonix.dst.city.owner.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.camera.CropImageUtils;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.bean.Coupon;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.ui.CouponListActivity;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so popups opened from any screen share one pop, one ll_popup and one set
 * of payment state. Showing a second popup before the first is dismissed replaces the reference,
 * and the first popup's handlers then dismiss the newer popup through pop.
 */
public class SelectPicturePop {

    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;
    public static final int SELECT_PIC_KITKAT = 3;
    public static final String IMAGE_FILE_NAME = "mujiImage.jpg";
    /**
     * Holds the popup currently or last shown. Each show method reassigns it, and setPopViewUpdate
     * reads it; setPopViewUpdate does nothing while it is null.
     */
    static PopupWindow pop;
    /**
     * Holds the container view of the last popup that sets it, and the dismiss handlers call
     * clearAnimation on it. showGetDriverPopupWindowJiedan never assigns it, so after that popup
     * it can still point at an earlier popup's view.
     */
    static LinearLayout ll_popup;
    /**
     * Holds the selected payment code: "wx" or "ali", or "qq" from the share popup. The payment
     * sheet resets it to "wx" after each pay tap and on dismiss. The share popup does not reset
     * it, so a "qq" left there makes the next payment sheet take its non-"wx" branch and check the
     * "ali" box.
     */
    static String payType = "wx";
    /**
     * Holds the coupon applied to the current payment, where 0 means none. It is set from the
     * order, from the getCoupon reply or by setPopViewUpdate. It is sent to onPayClick and passed
     * to the coupon list as the current choice.
     */
    static int  couponId=0;
    /**
     * Holds the undiscounted amount of the last payment sheet as a decimal string, parsed with
     * Float.parseFloat. setPopViewUpdate subtracts the chosen coupon's money from it.
     */
    static String strPrice="0";

    /**
     * Shows a centred chooser with camera, album and cancel buttons. The camera and album buttons
     * hand off to CropImageUtils and then close the chooser. The cancel button and a tap on the
     * backdrop only close it.
     */
    public static void showPopupWindow(final Activity activity, View parent, final String url, String gene) {
        pop = new PopupWindow(activity);

        View view = activity.getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);

        ll_popup = view.findViewById(R.id.ll_popup);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setContentView(view);

        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

        RelativeLayout parent_view = (RelativeLayout) view.findViewById(R.id.parent);

        Button btn_camera = view
                .findViewById(R.id.item_popupwindows_camera);
        Button btn_photo = view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btn_cancel = view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the full-size backdrop around the panel closes the popup just as cancel does.
        parent_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Both SDK branches make the same takePhoto call, so the photo path is the same on
                // every platform version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CropImageUtils.getInstance().takePhoto(activity);
                } else {
                    CropImageUtils.getInstance().takePhoto(activity);
                }
                // The chooser closes right after handing off, for either source, and clears any
                // running animation on the panel.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CropImageUtils.getInstance().openAlbum(activity);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * Shows the bottom payment sheet for price, which is a decimal string. With an order, the
     * discount comes from the order's coupon fields; without one, it asks the server for a coupon
     * for that amount and fills the views when the reply arrives. isdeposit decides whether the
     * savings text gets an arrow and whether the coupon row opens the coupon list. The pay button
     * reports the checked pay type and couponId to onClickListener and leaves the sheet open.
     */
    public static  void showPayPopupWindow(final Activity activity, final Order order, View view, final String price, boolean isdeposit, final OnClickListener onClickListener) {

        pop = new PopupWindow(activity);

        View popView = activity.getLayoutInflater().inflate(
                R.layout.choose_paytype_pop, null);

        ll_popup = popView.findViewById(R.id.ll_popup);


        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Focusable plus outside-touchable lets a tap outside the sheet or the back key close it,
        // and either one fires the dismiss listener at the end of this method.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        // Anchored to the bottom of the window that holds the given view, and spanning its full
        // width.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RelativeLayout parent_view = (RelativeLayout) popView.findViewById(R.id.parent);
        Button btn_pay = (Button) popView.findViewById(R.id.btn_pay);
        // Saved in the static field so that setPopViewUpdate can recompute the discounted price
        // after a coupon is picked in the list.
        strPrice = price;

        final LinearLayout ll_juan = popView.findViewById(R.id.ll_juan);
        final TextView gtime = popView.findViewById(R.id.gtime);
        final TextView money = popView.findViewById(R.id.money);
        final TextView tv_bookname_price_jian = popView.findViewById(R.id.tv_bookname_price_jian);
        final TextView tv_bookname_price_jian_zuo = popView.findViewById(R.id.tv_bookname_price_jian_zuo);
        final TextView tv_bookname_price_jian_you = popView.findViewById(R.id.tv_bookname_price_jian_you);
        final View buzhongyao = popView.findViewById(R.id.buzhongyao);
        Drawable dra = activity.getResources().getDrawable(R.mipmap.wdydjt);
        final TextView tv_bookname_price = popView.findViewById(R.id.tv_bookname_price);
        // Only in deposit mode is the coupon row tappable and marked with the arrow icon.
        // Otherwise the savings text loses all compound drawables and the row gets no listener.
        if (isdeposit) {
            money.setCompoundDrawablesWithIntrinsicBounds(null, null, dra, null);
            ll_juan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens CouponListActivity with request code 4, passing the amount and the
                    // current couponId. couponId is read at tap time, so it holds whatever the
                    // order branch or the server reply set last. setPopViewUpdate is the method
                    // here that applies a picked Coupon to this sheet.
                    activity.startActivityForResult(new Intent(activity, CouponListActivity.class).putExtra("ischoose", true).putExtra("money", price).putExtra("couponId",couponId), 4);
                }
            });
        } else {
            money.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // An existing order fixes the coupon, so this branch makes no request.
        if(order != null){
            // A coupon_id of 0 or less counts as no coupon and takes the else branch.
            if (order.getCoupon_id() > 0) {
                couponId = order.getCoupon_id();
                ll_juan.setVisibility(View.VISIBLE);
                tv_bookname_price_jian.setVisibility(View.VISIBLE);
                money.setText("已节省¥ " + order.getCoupon_amount());
                // Shows the discounted total as a float. For example, price "30" with
                // coupon_amount "5" shows "¥25.0", because Java prints a float with at least one
                // decimal. A non-numeric string throws NumberFormatException, and this method does
                // not catch it.
                tv_bookname_price.setText("¥" + (Float.parseFloat(price) - Float.parseFloat(order.getCoupon_amount())));
                tv_bookname_price_jian.getPaint().setAntiAlias(true);
                // setFlags replaces the paint's whole flag set, which drops the anti-alias flag
                // set just above. The next line then sets both flags together, so the original
                // price is drawn smooth and struck through.
                tv_bookname_price_jian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_bookname_price_jian.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_bookname_price_jian.setText("¥" + price);
                buzhongyao.setVisibility(View.VISIBLE);
                tv_bookname_price_jian_zuo.setVisibility(View.VISIBLE);
                tv_bookname_price_jian_you.setVisibility(View.VISIBLE);

            } else {
                // With no coupon, the coupon row, the struck-through original and its side views
                // are hidden, and the plain price is shown.
                couponId = 0;
                ll_juan.setVisibility(View.GONE);
                couponId = 0;
                tv_bookname_price_jian.setVisibility(View.GONE);
                tv_bookname_price.setText("¥" + price);
                buzhongyao.setVisibility(View.GONE);
                tv_bookname_price_jian_zuo.setVisibility(View.GONE);
                tv_bookname_price_jian_you.setVisibility(View.GONE);
            }
        }else{
            // no order yet: ask the server for the best coupon for this amount
            couponId = 0;
            // The amount is the only form parameter; the user token goes with the request as a
            // separate argument of postOkHttpUtil.
            Map<String, String> params = new HashMap<>();
            params.put("order_amount",""+price);
            // Until the reply arrives, the price and coupon views keep their layout values,
            // because this branch sets none of them before the request.
            OkHttpUtil.postOkHttpUtil("https://api.example/shipper/order/getCoupon", 122, new MyStringCallback() {
                @Override
                public void onResponseResult(String body, int id) {
                    // A body of five characters or fewer counts as no coupon. Anything longer is
                    // parsed as a Coupon JSON object.
                    if (body.length() > 5) {
                        ll_juan.setVisibility(View.VISIBLE);
                        tv_bookname_price_jian.setVisibility(View.VISIBLE);
                        Coupon coupon = new Gson().fromJson(body, Coupon.class);
                        // The server's coupon becomes the couponId sent on pay, unless
                        // setPopViewUpdate replaces it later.
                        couponId = coupon.getId();
                        money.setText("已节省¥ " + coupon.getMoney());
                        // Uses the same subtraction as the order branch, with the coupon's money
                        // string in place of coupon_amount.
                        tv_bookname_price.setText("¥" + (Float.parseFloat(price) - Float.parseFloat(coupon.getMoney())));
                        tv_bookname_price_jian.getPaint().setAntiAlias(true);
                        tv_bookname_price_jian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_bookname_price_jian.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_bookname_price_jian.setText("¥" + price);
                        buzhongyao.setVisibility(View.VISIBLE);
                        tv_bookname_price_jian_zuo.setVisibility(View.VISIBLE);
                        tv_bookname_price_jian_you.setVisibility(View.VISIBLE);

                    } else {
                        ll_juan.setVisibility(View.GONE);
                        couponId = 0;
                        tv_bookname_price_jian.setVisibility(View.GONE);
                        tv_bookname_price.setText("¥" + price);
                        buzhongyao.setVisibility(View.GONE);
                        tv_bookname_price_jian_zuo.setVisibility(View.GONE);
                        tv_bookname_price_jian_you.setVisibility(View.GONE);
                    }
                }

                // On error no view is touched and couponId stays 0.
                @Override
                public void onResponseResultError(String body, int id) {

                }
            }, true, MyApplication.token, params);
        }

        // The two boxes act as a radio pair. Each listener, on any change, forces the other box
        // into the opposite state, so unchecking the checked box re-checks the other one instead
        // of leaving neither selected.
        final CheckBox checkboxalipay = (CheckBox) popView.findViewById(R.id.checkboxalipay);
        final CheckBox checkboxweixin = (CheckBox) popView.findViewById(R.id.checkboxweixin);

        checkboxalipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener is only attached to checkboxalipay, so buttonView is that box.
                if (buttonView == checkboxalipay) {
                    if (isChecked) {
                        payType = "ali";
                        // setChecked on a box that is already in that state fires no listener.
                        // Unchecking checkboxweixin here runs its listener with isChecked false,
                        // which re-sets checkboxalipay to true; that already holds, so the chain
                        // stops.
                        checkboxalipay.setChecked(true);
                        checkboxweixin.setChecked(false);
                    } else {
                        // Unchecking "ali" checks the other box, and that box's listener then sets
                        // payType to "wx".
                        checkboxalipay.setChecked(false);
                        checkboxweixin.setChecked(true);
                    }
                } else {
                    payType = "wx";
                    checkboxalipay.setChecked(false);
                    checkboxweixin.setChecked(true);
                }
            }
        });
        checkboxweixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Works the same way as the listener above. Unchecking this box re-checks
                // checkboxalipay, whose listener then sets payType to "ali".
                if (buttonView == checkboxweixin) {
                    if (isChecked) {
                        payType = "wx";
                        checkboxalipay.setChecked(false);
                        checkboxweixin.setChecked(true);
                    } else {
                        checkboxalipay.setChecked(true);
                        checkboxweixin.setChecked(false);
                    }
                } else {
                    payType = "ali";
                    checkboxalipay.setChecked(true);
                    checkboxweixin.setChecked(false);
                }
            }
        });

        LinearLayout ll_alipay = (LinearLayout) popView.findViewById(R.id.ll_alipay);
        LinearLayout ll_wechat = (LinearLayout) popView.findViewById(R.id.ll_wechat);

        // Tapping either whole row selects its box, and the box listeners then settle the pair as
        // traced above.
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "ali";
                checkboxalipay.setChecked(true);
                checkboxweixin.setChecked(false);
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(view + "");
                payType = "wx";
                checkboxalipay.setChecked(false);
                checkboxweixin.setChecked(true);
            }
        });
        // Sets the initial selection from the static payType. Only "wx" checks checkboxweixin; any
        // other value, including "qq", checks checkboxalipay. The listeners are already attached,
        // so any box these calls change fires its listener, which sets payType to match.
        if (payType.equals("wx") || payType =="wx") {
            checkboxalipay.setChecked(false);
            checkboxweixin.setChecked(true);
        } else {
            checkboxalipay.setChecked(true);
            checkboxweixin.setChecked(false);
        }
        // The popup stays open after this tap, so the way is taken from the checked box. payType
        // is reset so the next pay popup starts on WeChat.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = checkboxalipay.isChecked() ? "ali" : "wx";
                // couponId is read at tap time, so the coupon sent is the latest one, including
                // one applied by setPopViewUpdate or the server reply after the sheet opened.
                // Every onPayClick call in this class passes an empty third argument.
                onClickListener.onPayClick(payType, couponId,"");
                payType = "wx";
            }
        });

        // Closing without paying also resets the default to WeChat. couponId is not reset here; the
        // next pay popup sets it again.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                payType = "wx";
            }
        });
    }


    /**
     * Applies a coupon chosen later to the last popup shown. It sets couponId, then rewrites the
     * savings text and the discounted price from strPrice. It finds the views by id in pop's
     * current content, so it acts on whichever popup was shown last. For example, strPrice "30"
     * with coupon money "8" shows "¥22.0". It changes no visibility.
     */
    public static void setPopViewUpdate(Coupon coupon) {
        if (pop != null) {
            View popView = pop.getContentView();
            LinearLayout ll_juan = popView.findViewById(R.id.ll_juan);
            TextView gtime = popView.findViewById(R.id.gtime);
            TextView money = popView.findViewById(R.id.money);
            // Stored before the views change, so the next pay tap sends this coupon.
            couponId = coupon.getId();
            money.setText("已节省¥ " + coupon.getMoney());
            TextView tv_bookname_price_jian = popView.findViewById(R.id.tv_bookname_price_jian);
            TextView tv_bookname_price = popView.findViewById(R.id.tv_bookname_price);
            tv_bookname_price.setText("¥" + (Float.parseFloat(strPrice) - Float.parseFloat(coupon.getMoney())) );
            tv_bookname_price_jian.getPaint().setAntiAlias(true);//抗锯齿
            tv_bookname_price_jian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tv_bookname_price_jian.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_bookname_price_jian.setText("¥" + strPrice);
        }

    }

    /**
     * Shows a centred share chooser with qq, ali and wx rows. Each row sets payType to its code,
     * closes the popup and then reports the code and the current couponId to onClickListener, so
     * the callback runs after the chooser is gone. payType is not reset afterwards, so the chosen
     * code stays in the static field.
     */
    public static void showSharePopupWindow(final Activity activity, View view, String url, final OnClickListener onClickListener) {

        pop = new PopupWindow(activity);

        View popView = activity.getLayoutInflater().inflate(
                R.layout.choose_share_pop, null);

        ll_popup = popView.findViewById(R.id.ll_popup);


        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);

        pop.showAtLocation(view, Gravity.CENTER, 0, 0);


        RelativeLayout parent_view = (RelativeLayout) popView.findViewById(R.id.parent);
        Button btn_pay = (Button) popView.findViewById(R.id.btn_pay);
        LinearLayout ll_qq = (LinearLayout) popView.findViewById(R.id.ll_qq);
        LinearLayout ll_alipay = (LinearLayout) popView.findViewById(R.id.ll_alipay);
        LinearLayout ll_wechat = (LinearLayout) popView.findViewById(R.id.ll_wechat);

        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "qq";
                pop.dismiss();
                ll_popup.clearAnimation();
                onClickListener.onPayClick(payType, couponId,"");
            }
        });
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "ali";
                pop.dismiss();
                ll_popup.clearAnimation();
                onClickListener.onPayClick(payType, couponId,"");
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(view + "");
                payType = "wx";
                pop.dismiss();
                ll_popup.clearAnimation();
                onClickListener.onPayClick(payType, couponId,"");
            }
        });

        // A backdrop tap only dismisses the popup; it does not call clearAnimation and sends no
        // callback.
        parent_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });


        // Reports whatever payType holds at that moment. This method does not set payType before
        // showing, so the value can be left over from the payment sheet or from an earlier share
        // choice.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
                onClickListener.onPayClick(payType, couponId,"");
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, where 1f is opaque and lower values are more
     * see-through. The attributes object is changed in place and only takes effect when it is
     * written back with setAttributes. With isOK, it also adds FLAG_DIM_BEHIND, which nothing in
     * this class clears.
     */
    public static void setBackgroundAlpha(float bgAlpha, Activity activity, boolean isOK) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if(isOK) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
    /**
     * Shows a read-only centred card with a comment text, its tags and its star rating. strTag is
     * a comma-separated list and rateStr is a number as text, and both may be empty. A null strTag
     * or rateStr, or a rating that is not a number, throws. The catch prints the stack trace, and
     * the popup stays shown as far as it was filled.
     */
    public static  void showCommentPopupWindow(final Activity activity, View view,String content, String rateStr, String strTag, final OnClickListener onClickListener) {
        try {

            pop = new PopupWindow(activity);

            View popView = activity.getLayoutInflater().inflate(
                    R.layout.choose_comment_pop, null);

            ll_popup = popView.findViewById(R.id.ll_popup);


            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setContentView(popView);

            pop.showAtLocation(view, Gravity.CENTER, 0, 0);


            RelativeLayout parent_view = (RelativeLayout) popView.findViewById(R.id.parent);
            TextView tvCommentContent = (TextView) popView.findViewById(R.id.tv_bookname_price);
            tvCommentContent.setText(content);
            TagFlowLayout mFlowLayout = (TagFlowLayout) popView.findViewById(R.id.id_flowlayout);
            if (strTag.length() > 0) {
                // split drops trailing empty strings, so "a,b," gives two tags. "," alone gives a
                // zero-length array and takes the else branch, while "a,,b" keeps an empty middle
                // tag.
                String[] stringArray = strTag.split(",");
                if (stringArray.length > 0) {
                    mFlowLayout.setAdapter(new TagAdapter<String>(stringArray) {
                        @Override
                        public View getView(FlowLayout parent, int position, String tagText) {
                            // Each tag inflates R.layout.tv with the flow layout as parent but
                            // attachToRoot false, which leaves adding the view to the
                            // TagFlowLayout.
                            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv, mFlowLayout, false);
                            tv.setText(tagText);
                            return tv;
                        }

                    });
                    mFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    mFlowLayout.setVisibility(View.GONE);
                }
            } else {
                // With an empty strTag, v_line is hidden as well as the flow layout. The
                // zero-length-array case above hides only the flow layout.
                popView.findViewById(R.id.v_line).setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
            }
            TextView tv_staus = popView.findViewById(R.id.tv_staus);
            RatingBar rb_normal = popView.findViewById(R.id.rb_normal);
            if (rateStr.length() > 0) {
                // parseFloat throws on text such as "abc", which ends setup in the catch below.
                float star = Float.parseFloat(rateStr);
                // A label needs the rating to equal a whole number from 1 to 5. For example, 3.5
                // matches none of the tests and leaves tv_staus with its layout text, while
                // rb_normal still gets 3.5.
                if (star > 0 && star == 1) {
                    tv_staus.setText("非常差劲");
                }
                if (star > 1 && star == 2) {
                    tv_staus.setText("不满意");
                }
                if (star > 2 && star == 3) {
                    tv_staus.setText("一般满意");
                }
                if (star > 3 && star == 4) {
                    tv_staus.setText("比较满意");
                }
                if (star > 4 && star == 5) {
                    tv_staus.setText("非常好，无可挑剔");
                }
                rb_normal.setRating(star);
            } else {
                // An empty rating shows five stars and leaves the label text unchanged.
                rb_normal.setRating(5);
            }


            parent_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            });


            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a centred card for one Driver. It displays the avatar, name, address, distance, star
     * rating and phone number, which dials on tap. It also shows the num view when is_vip is 1,
     * the city and plate, and the vehicle details looked up by car type. Any exception during
     * setup, such as a star value that is not a number, is printed and ends the setup, leaving the
     * popup shown as far as it was filled.
     */
    public static  void showGetDriverPopupWindow(final Activity activity, View view, final Driver item, final OnClickListener onClickListener) {
        try {
            pop = new PopupWindow(activity);

            View popView = activity.getLayoutInflater().inflate(
                    R.layout.choose_getdriver_pop, null);

            ll_popup = popView.findViewById(R.id.ll_popup);

            // Gives parent_view full width and zero margins in code, overriding whatever the
            // layout file sets.
            LinearLayout pv = (LinearLayout) popView.findViewById(R.id.parent_view);
            LinearLayout.LayoutParams pvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pvlp.setMargins(0, 0, 0, 0);
            pv.setLayoutParams(pvlp);
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setContentView(popView);
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);

            RelativeLayout parent_view = (RelativeLayout) popView.findViewById(R.id.parent);

            // setOnClickListener also makes the panel clickable even with a null listener. Taps on
            // the panel are then consumed rather than passed to the views behind it.
            ll_popup.setOnClickListener(null);
            ImageView avator = (ImageView) popView.findViewById(R.id.avator);
            ImageView image_send = (ImageView) popView.findViewById(R.id.image_send);

            image_send.setVisibility(View.INVISIBLE);
            // An avatar string of five characters or fewer gets the bundled default image; a
            // longer one is loaded through GlideImgManager.
            if (item.getAvator().length() > 5) {
                GlideImgManager.glideLoader(MyApplication.mContext, item.getAvator(), avator);
            } else {
                avator.setImageResource(R.mipmap.touxiang);
            }
            LogUtils.e(item.toString());
            TextView name = (TextView) popView.findViewById(R.id.name);
            TextView address = (TextView) popView.findViewById(R.id.address);
            TextView distance = (TextView) popView.findViewById(R.id.distance);
            name.setText("姓名：" + item.getName());
            address.setText(item.getAddress());
            distance.setText(item.getDistance() + "km");
            RatingBar rb = (RatingBar) popView.findViewById(R.id.star);
            rb.setVisibility(View.VISIBLE);
            // getStar is parsed as a float, and an unparsable value throws and ends setup in the
            // catch.
            rb.setRating(Float.parseFloat(item.getStar()));
            TextView mobile = (TextView) popView.findViewById(R.id.mobile);
            mobile.setText("电话：" + item.getMobile());
            // Replaces the plain text set just above with the number inside a coloured font tag,
            // rendered by Html.fromHtml. The tap handler passes the raw number to PhoneUtils.dial.
            mobile.setText(Html.fromHtml("电话：" + "<font color=\"#faaf18\">" + item.getMobile() + "</font>"));
            mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.dial(item.getMobile());

                }
            });
            TextView tvNumber = (TextView) popView.findViewById(R.id.num);
            if (item.getIs_vip() == 1) {
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.GONE);
            }


            TextView drive_value = (TextView) popView.findViewById(R.id.drive_value);
            drive_value.setText("接单城市：" + item.getDrive_value());
            TextView number_plates = (TextView) popView.findViewById(R.id.number_plates);
            number_plates.setText(" " + item.getNumber_plates());

            // Vehicle details come from the app's car price list, looked up by the driver's
            // car_type. When the lookup returns null, the vehicle views keep their layout content.
            CarPrice carPrice = MyApplication.getmInstance().getSingCarPrices(item.getCar_type());
            LogUtils.e(carPrice + "xxxxxxxxx");
            if (carPrice != null) {
                TextView car_type = (TextView) popView.findViewById(R.id.car_type);
                car_type.setText("车型：" + carPrice.getCar_name());
                TextView format = (TextView) popView.findViewById(R.id.format);
                format.setText("车长：" + carPrice.getFormat());
                TextView load = (TextView) popView.findViewById(R.id.load);
                load.setText("载重：" + carPrice.getLoad());
                ImageView carImage = (ImageView) popView.findViewById(R.id.car_image);

                // car_type "1" to "5" selects MyApplication.imgs[0] to imgs[4], and any other
                // value uses imgs[0]. The equals test decides the match, because == only holds
                // when both sides are the same String object.
                if (carPrice.getCar_type() == "1" || carPrice.getCar_type().equals("1")) {
                    carImage.setImageResource(MyApplication.imgs[0]);
                } else if (carPrice.getCar_type() == "2" || carPrice.getCar_type().equals("2")) {
                    carImage.setImageResource(MyApplication.imgs[1]);
                } else if (carPrice.getCar_type() == "3" || carPrice.getCar_type().equals("3")) {
                    carImage.setImageResource(MyApplication.imgs[2]);
                } else if (carPrice.getCar_type() == "4" || carPrice.getCar_type().equals("4")) {
                    carImage.setImageResource(MyApplication.imgs[3]);
                } else if (carPrice.getCar_type() == "5" || carPrice.getCar_type().equals("5")) {
                    carImage.setImageResource(MyApplication.imgs[4]);
                } else {
                    carImage.setImageResource(MyApplication.imgs[0]);
                }

            }

            parent_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            });

            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a full-screen variant of the driver card that also shows strMsg in mileage_msg. It
     * closes from iv_close_dialog or the backdrop. It uses the local imgs table rather than
     * MyApplication.imgs and never assigns ll_popup. On dismiss, it sets the activity window alpha
     * back to 1f.
     */
    public static void showGetDriverPopupWindowJiedan(final Activity activity, View view,  final Driver driver,String strMsg, final OnClickListener onClickListener) {
        try {
            // Indexed 0 to 4 by car_type "1" to "5" below; any other type falls back to index 0.
            int[] imgs = {R.mipmap.che1, R.mipmap.che55, R.mipmap.che3, R.mipmap.che44, R.mipmap.che2};
            pop = new PopupWindow(activity);

            View popView = activity.getLayoutInflater().inflate(
                    R.layout.choose_getgrab_pop, null);


            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Unlike the other cards, this popup takes the full window height as well as the full
            // width.
            pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setContentView(popView);
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);

            RelativeLayout parent_view = (RelativeLayout) popView.findViewById(R.id.parent);

            ImageView avator = (ImageView) popView.findViewById(R.id.avator);


            if (driver.getAvator().length() > 5) {
                GlideImgManager.glideLoader(MyApplication.mContext, driver.getAvator(), avator);
            } else {
                avator.setImageResource(R.mipmap.touxiang);
            }
            LogUtils.e(driver.toString());
            TextView mileageMsg = (TextView) popView.findViewById(R.id.mileage_msg);
            TextView name = (TextView) popView.findViewById(R.id.name);
            mileageMsg.setText(strMsg);
            name.setText("姓名：" + driver.getName());
            RatingBar rb = (RatingBar) popView.findViewById(R.id.star);
            rb.setVisibility(View.VISIBLE);
            rb.setRating(Float.parseFloat(driver.getStar()));
            TextView mobile = (TextView) popView.findViewById(R.id.mobile);
            // The phone number is shown as plain text and gets no dial listener here.
            mobile.setText("电话：" + driver.getMobile());
            TextView tvNumber = (TextView) popView.findViewById(R.id.num);
            if (driver.getIs_vip() == 1) {
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.GONE);
            }


            TextView drive_value = (TextView) popView.findViewById(R.id.drive_value);
            drive_value.setText("接单城市：" + driver.getDrive_value());
            TextView number_plates = (TextView) popView.findViewById(R.id.number_plates);
            number_plates.setText(" " + driver.getNumber_plates());

            CarPrice carPrice = MyApplication.getmInstance().getSingCarPrices(driver.getCar_type());
            LogUtils.e(carPrice + "xxxxxxxxx");
            if (carPrice != null) {
                TextView car_type = (TextView) popView.findViewById(R.id.car_type);
                car_type.setText("车型：" + carPrice.getCar_name());
                TextView format = (TextView) popView.findViewById(R.id.format);
                format.setText("车长：" + carPrice.getFormat());
                TextView load = (TextView) popView.findViewById(R.id.load);
                load.setText("载重：" + carPrice.getLoad());
                ImageView carImage = (ImageView) popView.findViewById(R.id.car_image);

                if (carPrice.getCar_type() == "1" || carPrice.getCar_type().equals("1")) {
                    carImage.setImageResource(imgs[0]);
                } else if (carPrice.getCar_type() == "2" || carPrice.getCar_type().equals("2")) {
                    carImage.setImageResource(imgs[1]);
                } else if (carPrice.getCar_type() == "3" || carPrice.getCar_type().equals("3")) {
                    carImage.setImageResource(imgs[2]);
                } else if (carPrice.getCar_type() == "4" || carPrice.getCar_type().equals("4")) {
                    carImage.setImageResource(imgs[3]);
                } else if (carPrice.getCar_type() == "5" || carPrice.getCar_type().equals("5")) {
                    carImage.setImageResource(imgs[4]);
                } else {
                    carImage.setImageResource(imgs[0]);
                }

            }

            // Both the close icon and the backdrop dismiss the popup, and either one runs the
            // alpha reset in the dismiss listener.
            ImageView iv_close_dialog = popView.findViewById(R.id.iv_close_dialog);
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.e(iv_close_dialog + "iv_close_dialog");
                    pop.dismiss();
                }
            });

            parent_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });

            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                // Passes isOK false, so only the alpha changes and any FLAG_DIM_BEHIND added
                // earlier stays set.
                setBackgroundAlpha(1f,activity,false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
