package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;

/**
 * Keeps the prepaid-card help's links in its own WebView, and shows the network error page when
 * the page can't be loaded.
 */
public class CardWebViewClient extends WebViewClient {
    final HowToBuyPrepaidCardActivity activity;

    public CardWebViewClient(HowToBuyPrepaidCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads in this WebView. Returning true keeps the system from handing it to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed images or scripts are ignored; only a failed page swaps in the error page.
        if (request.isForMainFrame()) {
            HowToBuyPrepaidCardActivity.getWebView(activity).loadDataWithBaseURL(null,
                    HowToBuyPrepaidCardActivity.getNetworkErrorHtml(), "text/html", "utf-8", null);
        }
    }
}
