/*
 * Works with HelpChromeClient: the bar shown in onPageStarted is advanced by that client's
 * progress callbacks, and the title it stored is applied in onPageFinished.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

/**
 * Keeps the help page's links in its WebView and shows the progress bar while a page loads.
 */
public class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;

    public HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loading the URL in this view keeps the navigation here instead of
        // handing it to another app.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HelpActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HelpActivity.getProgressBar(activity).setVisibility(View.GONE);
        // A page that reported no title leaves the action bar's current title in place.
        if (HelpActivity.getPageTitle(activity) != null) {
            activity.setActionBarAsBack(HelpActivity.getPageTitle(activity));
        }
    }
}
