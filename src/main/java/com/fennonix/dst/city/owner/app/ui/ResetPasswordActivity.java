/*
 * Resets a password with the same flow as RegisterActivity, minus the invite code and agreement
 * box. It prefills the mobile from the saved user name, and requests a code under a 60-second
 * resend lock. It then posts mobile, hashed password and code. On any successful response it
 * toasts the raw text, posts an Exit event so EventBus subscribers such as SettingActivity finish,
 * opens LoginActivity and closes itself. The three fields and the timer are set in initView and
 * shared by onClick, getHttpsHtml and onDestroy.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.view.ClearEditTextView;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Exit;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseTitleAcitvity {
    ClearEditTextView et_user_name,et_code,et_pass;
    private TimeCount time;
    TextView tv_getcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setBackBtn();
        setTitle("重置密码");
        setContentView(R.layout.activity_resetpsd);

    }

    @Override
    public void initView(View view) {
        et_user_name = (ClearEditTextView) findViewById(R.id.et_user_name);
        et_code = (ClearEditTextView) findViewById(R.id.et_code);
        et_pass = (ClearEditTextView) findViewById(R.id.et_pass);
        // Prefills with the user name stored in PreferencesDB, which RegisterActivity sets to the
        // registered mobile.
        et_user_name.setText(PreferencesDB.getInstance().getMujiUserName());
        tv_getcode= (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // One timer per activity: 60000 ms in 1000 ms ticks, started from the code label.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Override
    protected void onDestroy() {
        // Stops ticks from touching tv_getcode once the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Same resend lock as in RegisterActivity: ticks disable the label and show whole seconds
     * left, and onFinish re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            tv_getcode.setText("发送验证码");
            tv_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            // 15999 ms remaining shows 15, since the division floors.
            tv_getcode.setText("(" + millisUntilFinished / 1000 + ") 秒重新发送");
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Validation stops at the first bad field: the mobile must match the exact-mobile regex, the
     * password needs 6 or more characters and the code 4 or more.
     */
    public void getHttpsHtml(){
        final String mobile=et_user_name.getText().toString();
        String password=et_pass.getText().toString();
        String checkCode=et_code.getText().toString();
        if(!RegexUtils.isMobileExact(mobile)) {
            et_user_name.startShake(5);
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }else if(password.length()<6){
            et_pass.startShake(5);
            ToastUtils.showShort("请输入正确的密码");
            return;
        }else if (checkCode.length()<4){
            et_code.startShake(5);
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }
        OkHttpUtils
                .post()
                .addParams("mobile", mobile)
                .addParams("password", StringUtils.md5(password))
                .addParams("checkcode", checkCode)
                .url("https://app.example/shipper/login/forget")
                .id(101)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onResponseResult(String response, int id) {
                        try {
                            // The response is not parsed; any success callback is treated as a
                            // completed reset.
                            ToastUtils.showShort(response);
                            // Exit is posted before LoginActivity starts, so subscribed screens
                            // close. This activity then calls finish itself.
                            EventBus.getDefault().post(new Exit());
                            Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseResultError(String response, int id) {
                        ToastUtils.showShort(response);
                    }
                });
    }


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (!RegexUtils.isMobileExact(et_user_name.getText().toString())) {
                    et_user_name.startShake(5);
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                // The lock starts before sending, so a failed request still blocks resending for
                // the full minute.
                time.start();
                // Base64.DEFAULT appends a line break to the encoded mobile.
                String encodedMobile = new String(Base64.encode(et_user_name.getText().toString().getBytes(), Base64.DEFAULT));
                OkHttpUtils
                        .post()
                        .addParams("mobile", encodedMobile)
                        .url("https://app.example/api/help/vsend")
                        .id(101)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onResponseResult(String response, int id) {
                                ToastUtils.showShort(response);
                            }

                            @Override
                            public void onResponseResultError(String response, int id) {
                                ToastUtils.showShort(id+"  i"+response);
                            }
                        });
                break;
            case R.id.btn_login:
                // No agreement check is made before submitting here.
                getHttpsHtml();
                break;
        }
    }
}
