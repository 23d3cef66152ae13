package unnamed;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the JavaScript bridges: answers a page's call through the page's own functions. A call
 * that wants an answer passes a JSON array: its arguments at index 0, then the name of the page's
 * function for success and, optionally, the one for failure. The answer goes to it as a string.
 */
public class WebJsBridgeBase {

    WebView webView;

    public WebJsBridgeBase(WebView webView) {
        this.webView = webView;
    }

    public void handleCallBack(JSONArray args, boolean ok, String data) {
        // Index 1 names the success function and index 2 the failure one. A missing name means the
        // page wants no answer.
        String function = args.optString(ok ? 1 : 2, "");
        if (function.length() == 0) {
            return;
        }
        // quote turns data into a JavaScript string literal, and null is sent as "". WebView calls
        // belong on its UI thread.
        webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(data == null ? "" : data) + ")");
    }
}
