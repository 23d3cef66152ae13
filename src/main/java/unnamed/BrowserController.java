/*
 * Configures one WebView for a browser activity and forwards its events back to that activity.
 * init must run first, since it stores the WebView that addJsInterface, canGoBack and onKeyDown
 * use. It enables scripts and DOM storage, picks a cache mode, sets the user agent when one
 * exists, and installs clients that report load progress, page finish and errors. A file chooser
 * opened by a page leaves a pending callback in uploadMessage, which the activity collects once
 * through getUploadMessage when the chosen file comes back.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

/**
 * Sets up a browser screen's WebView: scripts, the page's progress and errors reported to the
 * screen, the JavaScript bridges, back through the page's history, and the file chooser of an
 * upload field (request 3, answered in the screen's onActivityResult).
 */
public class BrowserController {

    private final BaseBrowserActivity activity;
    private WebView webView;
    private String mimeType;
    private ValueCallback<Uri> uploadMessage;

    public BrowserController(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    /** cacheEnabled: whether pages may come from the WebView's cache; mime: what the chooser offers. */
    public void init(BrowserViews views, boolean cacheEnabled, String mime) {
        webView = views.webView;
        mimeType = mime;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT lets cached copies be used; LOAD_NO_CACHE always fetches from the network.
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        String agent = UserAgentHelper.getUserAgent();
        if (agent != null) {
            settings.setUserAgentString(agent);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                activity.hideLoadProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                activity.showPageNotFound();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                activity.setLoadProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
                uploadMessage = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        // The page's callback takes an array, so one picked Uri is wrapped in it;
                        // null is passed through as null.
                        callback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                };
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
                activity.startActivityForResult(Intent.createChooser(intent, null), 3);
                // Returning true tells the WebView the app will answer the callback itself.
                return true;
            }
        });
    }

    public void addJsInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public ValueCallback<Uri> getUploadMessage() {
        ValueCallback<Uri> message = uploadMessage;
        // Clearing the field hands the callback out only once, so a later result can't answer the
        // same chooser twice.
        uploadMessage = null;
        return message;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back one page whatever the key is, and reports the key as handled.
        webView.goBack();
        return true;
    }
}
