/*
 * Shows a prompt with an optional title, a message and two buttons, and reports the pressed button
 * to one OnCloseListener. The text setters work before or after the dialog is shown: they store
 * the value and, once onCreate has found the views, also write it to the view. initView applies
 * the stored values, using 确定 and 取消 for empty button names and hiding the title when none is set.
 * Each setter returns the dialog, so calls can be chained before show().
 */
package com.fennonix.dog.borunlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.R;

/**
 * 通用提示框：标题、内容、确定和取消两个按钮。
 * 确定只通知监听者（由监听者决定是否关闭）；取消通知监听者后关闭对话框。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate runs initView; the setters test this to know whether the layout exists
     * yet.
     */
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;

    /**
     * content is read only in initView and has no setter, so it cannot change later. The listener
     * may be null.
     */
    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        // Before the first show the layout is not inflated, so the value waits in the field for
        // initView.
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        if (submitTxt != null) {
            submitTxt.setText(name);
        }
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        if (cancelTxt != null) {
            cancelTxt.setText(name);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, or every findViewById there returns null.
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.dialog_commom_title);
        contentTxt = (TextView) findViewById(R.id.dialog_commom_content);
        submitTxt = (TextView) findViewById(R.id.dialog_commom_submit);
        cancelTxt = (TextView) findViewById(R.id.dialog_commom_cancel);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // An empty or null name falls back to the default label; for example,
        // setPositiveButton("") shows 确定.
        submitTxt.setText(TextUtils.isEmpty(positiveName) ? "确定" : positiveName);
        cancelTxt.setText(TextUtils.isEmpty(negativeName) ? "取消" : negativeName);
        // With no title the view is GONE, so the content moves up instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel reports confirm = false and then closes the dialog, whether or not a listener is
        // set.
        if (v.getId() == R.id.dialog_commom_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_commom_submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * Receives the dialog itself so the handler can dismiss it; confirm tells which button was
     * pressed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
