/*
 * Request error callback for the password screen. It logs the error, clears the stored response
 * and posts the same message 29048 that a success posts, so the handler reads the cleared value
 * rather than an earlier body.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordErrorListener implements RequestCallbacks.ErrorListener {

    private final PasswordSettingActivity activity;

    public PasswordErrorListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.error("PasswordSettingActivity", "Error " + error);
        activity.response = null;
        activity.getHandler().sendEmptyMessage(29048);
    }
}
