package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;

/**
 * 服务协议
 */
public class WebViewShowActivity extends BaseTitleAcitvity {
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("服务协议");
        setContentView(R.layout.activity_webview_show);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        webView = (WebView) findViewById(R.id.webview_show);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void doBusiness(Context context) {
        // The page does not go through the HTTP client, so the "server" setting is applied here.
        String server = System.getProperty("server");
        webView.loadUrl((server == null || server.length() == 0 ? "https://backend.example" : server)
                + "/api/help/agreement");
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
