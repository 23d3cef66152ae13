package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The page's "join our QQ group": hands the group's key to the QQ app, which asks the user to join.
 */
class JoinQqGroupRunnable implements Runnable {

    final WebViewJsInterface jsInterface;
    final String key;

    JoinQqGroupRunnable(WebViewJsInterface jsInterface, String key) {
        this.jsInterface = jsInterface;
        this.key = key;
    }

    @Override
    public void run() {
        // key is appended as given, with no escaping, at the very end of the uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // With no app able to take this intent, the error is only logged and the tap does nothing.
        try {
            jsInterface.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error("JoinQqGroupRunnable", "no QQ to join the group: " + e);
        }
    }
}
