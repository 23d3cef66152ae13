package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.WebViewJsInterface;

/**
 * The user's tasks (daily and novice tasks that earn study coins): the server's task page, with
 * the app's JavaScript bridge.
 */
public class UserTaskActivity extends BaseBrowserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("我的任务");
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // This runs after super has read the extras, so an explicit URL wins and this page is only
        // the fallback.
        if (targetUrl == null || targetUrl.length() == 0) {
            targetUrl = ObtezoUtils.BASE_URL + "/get_user_task/";
        }
    }

    @Override
    public void onPrepareWebView() {
        // The page's JavaScript reaches the bridge under the name obtezo.
        browserController.addJsInterface(new WebViewJsInterface(this, webView), "obtezo");
    }
}
