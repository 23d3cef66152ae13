/*
 * Shows one web page in a WebView with JavaScript on, under a back-arrow action bar, taking the
 * address from the launching intent's web_url extra.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The teachers tab's customer-service page: the web page at the extra web_url.
 */
public class TeachersBanerActivity extends BackActionBarActivity {

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.browser_new_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("客服");
        webView = (WebView) findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // With no extra the page stays blank, so loadUrl is never called with null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
