/*
 * Dismisses the progress dialog, then opens BrowserNewActivity with the indent's redirectUrl under
 * TARGET_URL. The activity is named by a string, so a rename only fails when this runs.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;

public class OpenBrowserRunnable implements Runnable {

    final ChargeSuccessfulActivity activity;

    public OpenBrowserRunnable(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        Intent intent = new Intent().setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity");
        intent.putExtra("TARGET_URL", ChargeSuccessfulActivity.getIndent(activity).redirectUrl);
        activity.startActivity(intent);
    }

}
