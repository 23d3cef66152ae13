/*
 * Parses the JSON arguments, reads the active network from the activity's ConnectivityManager and
 * reports the type through handleCallBack with a success flag.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answers the page with the connection in use: "wifi", "mobile" or "none".
 */
class GetNetworkTypeRunnable implements Runnable {

    final WebViewJsInterface jsInterface;
    final String jsonArgs;

    GetNetworkTypeRunnable(WebViewJsInterface jsInterface, String jsonArgs) {
        this.jsInterface = jsInterface;
        this.jsonArgs = jsonArgs;
    }

    @Override
    public void run() {
        try {
            JSONArray args = new JSONArray(jsonArgs);
            ConnectivityManager manager = (ConnectivityManager) jsInterface.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service and no active network both fall through to none.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            String type = "none";
            if (info != null && info.isConnected()) {
                // Any connected type other than Wi-Fi, ethernet included, is reported as mobile.
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            jsInterface.handleCallBack(args, true, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
