/*
 * Shows an about screen with the app version, a phone number that opens the dialer when tapped,
 * and a tip label that switches between empty and a new-message text with a two-second animation.
 * onCreate requests the call permission, sets the layout and converts the 40 dp tip height to
 * pixels. initView binds the views and sends their clicks to onWidgetClick. open and close both
 * build their animator through createDropAnimator.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dog.borunlibrary.permission.impl.QuestPermissionListener;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.zhy.http.okhttp.OkHttpUtils;

public class AboutActivity extends BaseTitleAcitvity {

	TextView tv_right_tips, tv_phone;
	int hidviewHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBtn();
		setTitle("关于");
		// Only the partial-deny callback acts, by handing off to the base class's
		// onResumeCheckPermission; a full grant just shows a toast.
		requestRuntimePermission(PermissionUsage.RCALL_PHONE, new QuestPermissionListener() {
			@Override
			public void doAllPermissionAllow() {

			}

			@Override
			public void denySomePermission() {
				onResumeCheckPermission();
			}

			@Override
			public void doAllPermissionGrant() {
				ToastUtils.showShort("干其他的事情");
			}
		});
		setContentView(R.layout.activity_about);
		// Converts 40 dp to pixels, rounded to the nearest pixel: at density 2.0, 40 × 2.0 + 0.5 =
		// 80.5, which truncates to 80.
		hidviewHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5);
	}

	@Override
	public void initView(View contentView) {
		findViewById(R.id.img_face).setOnClickListener(this);
		tv_right_tips = findViewById(R.id.tv_right_tips);
		tv_right_tips.setOnClickListener(this);
		tv_phone = findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		label_version =findViewById(R.id.label_version);
		label_version.setText("版本号："+ AppUtils.getAppVersionName());
	}
	TextView label_version;

	public void getHttpsHtml() {
		OkHttpUtils.get()//
				.url("https://kyfw.12306.cn/otn/")//
				.id(101)//
				.build()//
				.execute(new MyStringCallback() {
					@Override
					public void onResponseResult(String response, int id) {
						ToastUtils.showShort(id + "  i" + response);
					}

					@Override
					public void onResponseResultError(String response, int id) {

					}
				});
	}

	@Override
	public void onWidgetClick(View view) {
		switch (view.getId()) {
		case R.id.img_face:
			break;
		case R.id.tv_right_tips:
			//动画
			if (tv_right_tips.getText().toString().length()>2){
                tv_right_tips.setText("");
                close(tv_right_tips);
            }else{
                tv_right_tips.setText("有新的消息");
                open(tv_right_tips);
            }
			break;
		case R.id.tv_phone:
			PhoneUtils.dial(tv_phone.getText().toString());
			break;
		}
	}

	private void close(final View target) {

		// Animates from the label's current laid-out height down to 0 over 2000 ms.
		ValueAnimator animator = createDropAnimator(target, target.getHeight(), 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});
		animator.setDuration(2000);
		animator.start();
	}

	private void open(final View target) {
		// The label is made visible first so it can be seen growing from 0 to hidviewHeight.
		target.setVisibility(View.VISIBLE);

		ValueAnimator animator = createDropAnimator(target, 0, hidviewHeight);
		animator.setDuration(2000);
		animator.start();

	}
	private ValueAnimator createDropAnimator(final View target, int start, int end) {
		// Produces integer steps from start to end; each caller sets the duration and starts the
		// animator itself.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {

			}
		});
		return animator;
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void initData(Bundle bundle) {

	}
}
