package com.obtezo.zuoyeshenqi.afanti.activity;

import unnamed.WebViewJsInterface;

/**
 * The in-app browser: shows the page at the extras' TARGET_URL (title BROWSER_TITLE, sharing as
 * the SHARE_ extras say), following its links inside, with the app's JavaScript bridge "obtezo".
 */
public class BrowserNewActivity extends BaseBrowserActivity {

    @Override
    public void onPrepareWebView() {
        // Pages shown here can call the bridge's methods from JavaScript through the object
        // obtezo.
        browserController.addJsInterface(new WebViewJsInterface(this, webView), "obtezo");
    }
}
