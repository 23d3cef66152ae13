/*
 * Ties a progress dialog to page loading on the prepaid-card help screen.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;

/**
 * Shows a progress dialog while the prepaid-card help loads.
 */
public class CardWebChromeClient extends WebChromeClient {
    final HowToBuyPrepaidCardActivity activity;

    public CardWebChromeClient(HowToBuyPrepaidCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This is called for each progress step, so the show call repeats until 100 arrives, which
        // dismisses the dialog.
        if (newProgress < 100) {
            activity.showProgressDialog("加载中...");
        } else {
            activity.dismissProgress();
        }
    }
}
