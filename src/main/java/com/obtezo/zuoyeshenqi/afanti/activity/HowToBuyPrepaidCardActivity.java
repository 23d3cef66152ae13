/*
 * Opens the web page named by the TARGET_URL extra in a WebView with JavaScript turned on, taking
 * the action bar title from the TITLE extra. Both web clients receive the activity. Static getters
 * expose the web view and a fixed network-error HTML page. The back key goes through the web
 * history first.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CardWebChromeClient;
import unnamed.CardWebViewClient;

public class HowToBuyPrepaidCardActivity extends BackActionBarActivity {
    private WebView webView;
    private String targetUrl;

    /**
     * The meta tag declares the page as UTF-8 so its message text renders correctly wherever it is
     * loaded.
     */
    private static final String NETWORK_ERROR_HTML = "<html><head><meta http-equiv=\"content-type\" " +
            "content=\"text/html;charset=utf-8\" " +
            "/></head><body>网络异常，请重新尝试</body></html>";

    public static String getNetworkErrorHtml() {
        return NETWORK_ERROR_HTML;
    }

    public static WebView getWebView(HowToBuyPrepaidCardActivity activity) {
        return activity.webView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_how_to_buy_prepaid_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack(getIntent().getStringExtra("TITLE"));
        webView = (WebView) findViewById(R.id.prepaidcard_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        targetUrl = getIntent().getStringExtra("TARGET_URL");
        webView.setWebViewClient(new CardWebViewClient(this));
        webView.setWebChromeClient(new CardWebChromeClient(this));
        // Loading starts only after both clients are set, so they see this first load.
        webView.loadUrl(targetUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While there is web history, back returns one page. Otherwise the key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
