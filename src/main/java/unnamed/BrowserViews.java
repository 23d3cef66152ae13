/*
 * Holds a browser screen's progress bar, error button and WebView, set one by one;
 * BrowserController.init reads the WebView field, so setWebView must come before init.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

/**
 * The views of a browser screen that BrowserController drives.
 */
public class BrowserViews {

    ProgressBar progressBar;
    ImageButton errorButton;
    WebView webView;

    public BrowserViews() {
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setErrorButton(ImageButton errorButton) {
        this.errorButton = errorButton;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
