/*
 * Pushes the WebView's load progress into the help screen's progress bar and stores the page title
 * through HelpActivity's static accessors; HelpWebViewClient puts that title on the action bar
 * once the page finishes.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

/**
 * Moves the help screen's progress bar and takes the page's title.
 */
public class HelpChromeClient extends WebChromeClient {
    final HelpActivity activity;

    public HelpChromeClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        HelpActivity.getProgressBar(activity).setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        HelpActivity.setPageTitle(activity, title);
    }
}
