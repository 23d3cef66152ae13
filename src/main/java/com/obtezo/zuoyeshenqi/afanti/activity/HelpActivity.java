/*
 * Shows help in a WebView with JavaScript turned on, and lets the page ask the app to place a call
 * through a small bridge object. The web and chrome clients, the message handler and a
 * page-loading thread each receive the activity. The static accessors give them the private
 * progress bar, web view, title and handler. The back key steps back through the web history
 * before leaving the page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.HelpChromeClient;
import unnamed.HelpHandler;
import unnamed.HelpWebViewClient;
import unnamed.LoadPageThread;
import unnamed.PhoneUtils;

/**
 * 显示帮助信息的页面
 *
 */
public class HelpActivity extends BackActionBarActivity {
    private WebView webView;
    private String pageTitle;
    private ProgressBar progressBar;

    private static final int HELP_PAGE_ID = 1814;
    private static final int HELP_SESSION_ID = 424535;

    public static ProgressBar getProgressBar(HelpActivity activity) {
        return activity.progressBar;
    }

    /**
     * Stores the title and returns the same value.
     */
    public static String setPageTitle(HelpActivity activity, String title) {
        activity.pageTitle = title;
        return title;
    }

    public static String getPageTitle(HelpActivity activity) {
        return activity.pageTitle;
    }

    public static WebView getWebView(HelpActivity activity) {
        return activity.webView;
    }

    public static Handler getHandler(HelpActivity activity) {
        return activity.handler;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help;
    }

    /**
     * Field initializers run when the object is constructed, so the handler exists before onCreate
     * starts the loading thread.
     */
    private Handler handler = new HelpHandler(this);

    @SuppressLint({ "SetJavaScriptEnabled",  "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("帮助");
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.help_in_my_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages in this WebView can call callPhone() through the JavaScript name "obtezo".
        webView.addJavascriptInterface(new JsBridge(), "obtezo");
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new HelpChromeClient(this));

        new LoadPageThread(this).start();
    }


    class JsBridge {
        private JsBridge() {}

        @JavascriptInterface
        public void callPhone() {
            PhoneUtils.dial(HelpActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves one page back. Otherwise the key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
