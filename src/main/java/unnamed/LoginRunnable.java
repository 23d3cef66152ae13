/*
 * Run on the mall page's request to log in; it opens the registration screen from the bridge's
 * activity.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

/**
 * The mall page's "log in": the login screen.
 */
public class LoginRunnable implements Runnable {

    final MallActivity.MallJsBridge bridge;

    public LoginRunnable(MallActivity.MallJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // The activity comes from the bridge when the runnable runs, not when it is built.
        MallActivity activity = bridge.getActivity();
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}
