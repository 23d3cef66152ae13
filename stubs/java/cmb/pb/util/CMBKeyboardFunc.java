package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the CMB (招商银行) secure keyboard SDK's CMBKeyboardFunc (served by no registry):
 * there is no secure keyboard here, so it takes no URL and the WebView loads each one itself.
 */
public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
