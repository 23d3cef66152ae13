/*
 * Opens a payment web page in a WebView with JavaScript on and form and password saving off, and
 * closes the activity when the page calls back into it.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CmbPayWebViewClient;

public class CmbPayActivity extends BackActionBarActivity {

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cmb_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("招行支付");
        init();
    }

    /**
     * Registered under the name "obtezo", so page script calling obtezo.cmbCallback() finishes
     * this activity.
     */
    @JavascriptInterface
    public void cmbCallback() {
        this.finish();
    }

    public void init() {
        webView = (WebView) findViewById(R.id.wv_cmb);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSaveFormData(false);
        setting.setSavePassword(false);
        setting.setSupportZoom(false);
        webView.addJavascriptInterface(this, "obtezo");
        loadUrl();
        webView.setWebViewClient(new CmbPayWebViewClient(this));
    }

    private void loadUrl() {
        webView.loadUrl(getUrlFromExtra());
    }

    private String getUrlFromExtra() {
        // Builds the URL as the "cmb_url" extra, then "?", then the "para" extra; for example,
        // base and a=1 give base?a=1.
        return getIntent().getStringExtra("cmb_url") + "?" + getIntent().getStringExtra("para");
    }
}
