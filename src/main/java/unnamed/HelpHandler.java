package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

/**
 * Shows the fetched help page in the help screen's WebView, or says that it could not be loaded.
 */
public class HelpHandler extends Handler {
    final HelpActivity activity;

    public HelpHandler(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 carries the page's HTML in obj; any other value is a failure.
        if (msg.what == 1) {
            // HELP_URL as base, so the page's relative links and images resolve against it.
            HelpActivity.getWebView(activity).loadDataWithBaseURL(LoadPageThread.HELP_URL, (String) msg.obj, "text/html", "UTF-8", null);
        } else {
            // The bar is hidden here only on failure.
            HelpActivity.getProgressBar(activity).setVisibility(View.GONE);
            ToastUtil.show("网络不给力，请稍后再试");
        }
    }
}
