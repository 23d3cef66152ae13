/*
 * Sends one GET to the server's update check with this app's version name. When the reply has
 * status 0 and its data says has_update, it posts a notification with the new version and its
 * description. Failures of the request or of the reply's JSON are only logged, and nothing is
 * shown. A tap on the notification opens MainActivity with extras marking it as coming from a
 * notification with this id.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether a newer version than this one is out; if so, a notification (id 4,
 * "update_hint") tells the user and leads back to the main screen.
 */
public class UpdateChecker {

    /**
     * Used as the notification id, as the PendingIntent request code and as the extra passed to
     * MainActivity, so all three match.
     */
    public static final int NOTIFICATION_ID = 4;

    public static void check(final Activity activity) {
        // The callbacks keep only the application context, not the activity itself.
        final Context context = activity.getApplicationContext();
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/update/check/?version=" + ObtezoUtils.getVersionName())
                .responseListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (ResponseChecker.getStatus(response) != 0) {
                            return;
                        }
                        try {
                            // getBoolean and getString throw JSONException when a key is missing
                            // or has the wrong type, and the catch below logs it.
                            JSONObject update = new JSONObject(ResponseChecker.getData(response));
                            if (update.getBoolean("has_update")) {
                                showNotification(context, update.getString("version"), update.getString("description"));
                            }
                        } catch (JSONException e) {
                            AppLogger.error("UpdateChecker", "update reply: " + e);
                        }
                    }
                })
                .errorListener(new RequestCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.error("UpdateChecker", "update check: " + error);
                    }
                })
                .build());
    }

    private static void showNotification(Context context, String version, String description) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("IS_FROM_NOTIFICATION", true).putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        // setAutoCancel removes the notification once it is tapped. FLAG_UPDATE_CURRENT replaces
        // the extras of a matching pending intent that already exists, and FLAG_IMMUTABLE stops
        // the receiver from altering the intent.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.tab_search_on)
                .setContentTitle(context.getString(R.string.app_name) + " " + version)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // From Android 8.0 a notification is not shown without a channel. Creating a channel whose
        // id already exists does not add a second one, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("update_hint", "update_hint", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("update_hint");
        }
        // Reusing the same id replaces any earlier update notification instead of adding another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
