/*
 * Request success callback that stores the response body on the activity before posting message
 * 29048; the handler parses that stored field, so the order of these two steps matters.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordResponseListener implements RequestCallbacks.ResponseListener<String> {
    private final PasswordSettingActivity activity;

    public PasswordResponseListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.response = response;
        activity.getHandler().sendEmptyMessage(29048);
    }
}
