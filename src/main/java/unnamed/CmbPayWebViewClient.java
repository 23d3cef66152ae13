/*
 * WebView client for the CMB pay screen that hands each URL load to a fresh CMBKeyboardFunc first.
 * It falls back to the default WebViewClient decision only when that call returns false.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.obtezo.zuoyeshenqi.afanti.activity.CmbPayActivity;

public class CmbPayWebViewClient extends WebViewClient {
    final CmbPayActivity activity;

    public CmbPayWebViewClient(CmbPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return new CMBKeyboardFunc(activity).HandleUrlCall(view, url)
                || super.shouldOverrideUrlLoading(view, url);
    }
}
