/*
 * Signs an owner in with a mobile number and password, and routes to the registration, password
 * reset and driver list screens. initView fills both fields from PreferencesDB, and the login
 * button runs getHttpsHtml, which checks the input locally and then posts it. A successful reply
 * is copied into MyApplication's static token, uid and isHasCity fields and into PreferencesDB;
 * then the main screen opens and the uid is set as the push alias.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.view.ClearEditTextView;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.jupshreceiver.TagAliasOperatorHelper;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseTitleAcitvity implements View.OnClickListener {

    /**
     * Password field, filled from the stored password in initView and read again when login is
     * pressed.
     */
    ClearEditTextView et_user_pass;
    EditText userEditText;
    ClearEditTextView et_user_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("登录");
        setContentView(R.layout.activity_login);
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(final View view) {
        findViewById(R.id.img_face).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_foget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        et_user_pass = (ClearEditTextView) findViewById(R.id.et_user_pass);
        et_user_name= (ClearEditTextView) findViewById(R.id.et_user_name);
        // After a successful login the mobile is stored and the stored password is set to an empty
        // string, so on the next visit only the number comes back filled in.
        et_user_name.setText(PreferencesDB.getInstance().getMujiUserName());
        et_user_pass.setText(PreferencesDB.getInstance().getMujiUserPwd());
    }



    /**
     * Returns early, with a shake and a toast on the offending field, when the number fails
     * RegexUtils.isMobileExact or the password has fewer than six characters, so no request is
     * sent. For example, the password "12345" stops here even with a valid number.
     */
    public void getHttpsHtml(){
        final String mobile=et_user_name.getText().toString();
        final String password=et_user_pass.getText().toString();
        if (!RegexUtils.isMobileExact(mobile)) {
            et_user_name.startShake(5);
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if (password.length()<6) {
            et_user_pass.startShake(5);
            ToastUtils.showShort("请输入正确的密码");
            return;
        }
        OkHttpUtils
                .post()//
                .addParams("mobile",mobile)//
                .addParams("password", StringUtils.md5(password))//
                .url("https://api.example/shipper/login/login")//
                .id(101)
                .build()//
                .execute(new MyStringCallback() {
                    @Override
                    public void onResponseResult(String response, int id) {
                        // All parsing sits in one try. If a key such as "city" is missing, get
                        // throws, the values stored before that point stay set, and the main
                        // screen is never opened; the exception is only printed.
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            MyApplication.token = jsonObject.get("token").toString();
                            MyApplication.uid = jsonObject.get("uid").toString();
                            PreferencesDB.getInstance().setUid(MyApplication.uid);
                            PreferencesDB.getInstance().setToken(MyApplication.token);
                            String userName = jsonObject.get("name").toString();
                            PreferencesDB.getInstance().setborunUserName(userName);
                            String city = jsonObject.get("city").toString();
                            if (city != null && city.length() > 1){
                                MyApplication.isHasCity=false;
                            }else {
                                MyApplication.isHasCity = true;
                            }
                            PreferencesDB.getInstance().setMujiUserName(mobile);
                            PreferencesDB.getInstance().setMujiUserPwd("");

                            // finish() only schedules teardown, so the push and alias calls below
                            // still run; the alias call is given the application context rather
                            // than this finishing activity.
                            startActivity(new Intent(LoginActivity.this,OwnerMainActivity.class));
                            finish();
                            if (JPushInterface.isPushStopped(LoginActivity.this)) {
                                JPushInterface.resumePush(LoginActivity.this);
                            }
                            // register the user id as the push alias
                            if (!"".equals(MyApplication.uid)) {
                                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                                tagAliasBean.alias = MyApplication.uid;
                                tagAliasBean.isAliasAction = true;
                                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseResultError(String response, int id) {
                        // The error body is shown as is in a short toast, and both fields keep
                        // their contents so the user can try again.
                        ToastUtils.showShort("  "+response);
                    }
                });
    }


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Routes taps from the four views registered in initView; only the login button stays on
        // this screen, and the other taps start another activity without finishing this one.
        switch (v.getId())
        {
            case R.id.tv_foget:
                startActivity(new Intent(this,ResetPasswordActivity.class));
                break;

            case R.id.btn_login:
                getHttpsHtml();
                break;

            case R.id.tv_register:
                startActivity(new Intent(this,RegisterActivity.class));
                break;

            case R.id.img_face:
                startActivity(new Intent(this, DriverListActivity.class));
                break;
            default:
                break;
        }
    }
}
