/*
 * Order dialogs and the requests behind them. In the cancel flow, showSingleChoiceDialog keeps the
 * chosen reason label in the static userreson, and submit passes it to getHttpsHtml. When that
 * reply's code is "1", a confirm dialog calls reason to send the final request; any other code
 * posts an Order event and shows the message as a toast. A successful reason reply also posts an
 * Order event to EventBus, so subscribers learn of the change. getDriver sends the order id with
 * the current coordinates and shows the parsed Driver in a popup. showTishiProDialog reports the
 * user's button choice to its listener.
 */
package com.fennonix.dst.city.owner.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.view.CommomDialog;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ShowAlertUtil {

    final static String items[] = {"我不想发货了", "运单重复了", "重新下单", "运单临时取消了", "其他" };
    /**
     * One static value shared by every cancel dialog. Each new dialog overwrites it with the label
     * of the button checked when the layout is inflated.
     */
    static String userreson = "情况有变，我不想发货了";

    public static void showSingleChoiceDialog(final Activity activity, final String orderId) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_commom_singlechoice, null);
        singleChoiceDialog.setView(view);
        RadioGroup radio = (RadioGroup)view.findViewById(R.id.radioGroup);
        // The layout must start with one radio button checked. With none checked the id is -1, the
        // lookup finds no view, and reading its text fails.
        userreson = ((RadioButton) view.findViewById(radio.getCheckedRadioButtonId())).getText().toString();
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than using checkedId, then stores
                // that button's label as the reason.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton)view.findViewById(radioButtonId);
                userreson =  rb.getText().toString();
                LogUtils.e(userreson+"-----------"+radioButtonId+group+checkedId);
            }
        });
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final AlertDialog dialog = singleChoiceDialog.create();
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only if the selected button's label is empty.
                if(userreson.length() == 0){
                    ToastUtils.showShort("请选择取消原因");
                }else {
                    // The request is sent before the dialog is dismissed. Its callback shows the
                    // next dialog on the same activity, so that activity must still be alive when
                    // the reply arrives.
                    getHttpsHtml(userreson,orderId,activity);
                    dialog.dismiss();
                }
            }
        });
    }
    public static void showTishiDialog(Context context,String msg) {
        ToastUtils.setGravity(Gravity.CENTER,0,0);
        ToastUtils.showLong(msg);
    }

    public static void showTishiProDialog(Context context,String msg,final OnClickListener onClickListener) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, msg, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    // Sends "1" for the positive button and "0" for the negative one; the other
                    // two arguments are fixed at 0 and "".
                    onClickListener.onPayClick("1",0,"");
                } else {
                    dialog.dismiss();
                    onClickListener.onPayClick("0",0,"");
                }
            }
        });
        // With cancel disabled, back presses and outside touches cannot close the dialog, so only
        // a button closes it and the listener always gets a choice.
        dialog.setCancelable(false);
        dialog.setTitle("提示")
                .setPositiveButton("再发一次")
                .setNegativeButton("取消")
                .show();

    }
    public static void getHttpsHtml(final String cancelReason, final String orderId,final Activity activity){
        Map<String,Object > params = new HashMap<>();
        // Appending "" turns a null id into the text "null" instead of leaving a null map value.
        params.put("id",orderId+"");
        params.put("reason",cancelReason+"");
        OkHttpUtil.postOkHttpUtil("https://city.freight.example/shipper/my/getReason",122,new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String code, String msg, int type) {
                // A code of "1" shows the server's message in a confirm dialog. Any other code
                // shows it as a toast and signals listeners.
                if(code.equals("1") || code =="1"){
                    CommomDialog dialog = new CommomDialog(activity, R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only the confirm branch acts; it sends the final cancel request with
                            // the same reason and id.
                            if (confirm) {
                                dialog.dismiss();
                                reason(cancelReason+"",orderId);
                            }
                        }

                    });
                    dialog.setTitle("提示")
                            .setPositiveButton("取消运单")
                            .setNegativeButton("关闭").show();
                }else {
                    // An empty Order is posted purely as a signal to EventBus subscribers.
                    EventBus.getDefault().post(new Order());
                    ToastUtils.setGravity(Gravity.CENTER,0,0);
                    ToastUtils.showLong(msg);
                }
            }

            @Override
            public void onResponseResultError(String json, String msg, int type) {

            }
        },true,MyApplication.token,params);

    }
    public static void reason(String cancelReason,String orderId) {
        Map<String,Object > params = new HashMap<>();
        params.put("id",orderId+"");
        params.put("reason",cancelReason+"");
        OkHttpUtil.postOkHttpUtil("https://city.freight.example/shipper/my/reason",122,new MyStringCallback() {
            @Override
            public void onResponseResult(String json,int type) {
                // The error callback is empty, so a failed request shows nothing to the user.
                ToastUtils.showShort("取消成功");
                EventBus.getDefault().post(new Order());
            }

            @Override
            public void onResponseResultError(String json,int type) {

            }
        },true,MyApplication.token,params);

    }

    public static void getDriver(String orderId,View view,Activity activity) {
        Map<String,Object > params = new HashMap<>();
        params.put("id",orderId+"");
        // The current coordinates come from MyApplication's static fields and are sent as text.
        params.put("lng",MyApplication.mCurrentLon+"");
        params.put("lat",MyApplication.mCurrentLat+"");
        OkHttpUtil.postOkHttpUtil("https://city.freight.example/shipper/index/getDriver",122,new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String json, String msg, int which) {

                Gson gson = new Gson();
                // Gson maps the success payload onto Driver. The popup gets the anchor view passed
                // in and null as its last argument.
                Driver driver = gson.fromJson(json, Driver.class);
                SelectPicturePop.showGetDriverPopupWindow(activity,view,driver,null);

            }

            @Override
            public void onResponseResultError(String json, String msg, int which) {

            }
        },true,MyApplication.token,params);

    }

}
