package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The in-app browser: shows the page at the extras' TARGET_URL, following its links inside.
 */
public class BrowserNewActivity extends BackActionBarActivity {

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.browser_new_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("");
        webView = (WebView) findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : extras.getString("TARGET_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
