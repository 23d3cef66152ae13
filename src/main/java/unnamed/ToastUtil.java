/*
 * Shows toasts through the application context, so callers need no Context of their own. show uses
 * the short duration and showLong uses the long one.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * Shows a short toast on the app context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(LeshangxueApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(LeshangxueApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
