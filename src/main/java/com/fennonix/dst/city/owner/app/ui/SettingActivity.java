/*
 * Shows settings with a message-reminder toggle and rows for password reset, about, the guide
 * pages and logout. The activity registers with EventBus in onCreate and unregisters in onDestroy,
 * so onEventMainThread can close it whenever any screen posts Exit. Row taps are handled by the id
 * switch in onWidgetClick. Logout clears the token, calls setJpushAlisNull, opens LoginActivity
 * and posts Exit.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Exit;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseTitleAcitvity {
    ToggleButton  mTogBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setBackBtn();
        setTitle("设置");
        setContentView(R.layout.activity_setting);
         EventBus.getDefault().register(this);


    }

    @Override
    public void initView(View view) {
        mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        // The toggle only shows a toast; its state is not stored by this code.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtils.showShort("消息提醒打开");
                }else{
                    ToastUtils.showShort("消息提醒关闭");
                }
            }
        });
        findViewById(R.id.exit_rl).setOnClickListener(this);
        findViewById(R.id.pass_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.pro_layout).setOnClickListener(this);
    }
    /**
     * Runs on the main thread for every posted Exit, including the one this activity posts on
     * logout.
     */
    public void onEventMainThread(Exit event) {
        finish();
    }
    @Override
    public void initData(Bundle bundle) {

    }
    @Override
    public void doBusiness(Context mContext) {

    }
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.pass_layout:
                startActivity(new Intent(SettingActivity.this,ResetPasswordActivity.class));
                break;
            case R.id.about_layout:
                startActivity(new Intent(SettingActivity.this,AboutActivity.class));
                break;
            case R.id.pro_layout:
                // Reopens the guide; once the first-run flag is "10", SplashActivity's start only
                // finishes itself and returns here.
                startActivity(new Intent().setClass(SettingActivity.this, SplashActivity.class));
                break;
            case R.id.exit_rl:
                // The token is cleared in memory and in preferences, while uid and the saved user
                // name are left as they were.
                MyApplication.token="";
                PreferencesDB.getInstance().setToken("");
                StringUtils.setJpushAlisNull(this);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                // Exit is posted after LoginActivity starts, so other subscribed screens close.
                EventBus.getDefault().post(new Exit());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering Exit to this destroyed instance.
        EventBus.getDefault().unregister(this);

    }
}
