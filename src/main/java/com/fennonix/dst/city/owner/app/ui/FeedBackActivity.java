/*
 * Sends the text the user typed to the server as feedback, along with the user's token. A click on
 * the send button checks that the text is not empty and then calls feedback. Success shows a toast
 * and closes the screen; an error is only logged.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseTitleAcitvity {
    EditText et_feedback_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("意见反馈");
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_send).setOnClickListener(this);
    }

    /**
     * The content is the only form parameter; the token travels through OkHttpUtil's argument
     * list.
     */
    public void feedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/my/feedback", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String response, int requestId) {
                ToastUtils.showShort("提交成功");
                // Closing the screen returns the user to the one they came from.
                finish();
            }

            @Override
            public void onResponseResultError(String response, int requestId) {
                // The screen stays open with the text still in the box, so the user can send it
                // again.
                LogUtils.e(response);
            }
        }, true, MyApplication.token, params);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback_send:
                // Trimmed first, so text made only of spaces is refused like an empty box.
                String content = et_feedback_content.getText().toString().trim();
                if (content.length() <= 0) {
                    ToastUtils.showShort("请输入反馈内容");
                } else {
                    feedback(content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context context) {
    }
}
