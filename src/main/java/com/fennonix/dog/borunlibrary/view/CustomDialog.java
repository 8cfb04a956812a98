/*
 * A loading dialog whose look comes from the dialog_custom_loading layout and the theme passed in;
 * touches outside it do not close it.
 */
package com.fennonix.dog.borunlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fennonix.dog.borunlibrary.R;

/**
 * 加载中对话框：转圈和“加载中...”，点外面不关闭。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_loading);
        setCanceledOnTouchOutside(false);
    }
}
