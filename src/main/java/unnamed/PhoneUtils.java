package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * Opens the dialer on the customer-service number.
 */
public class PhoneUtils {

    public static void dial(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.service_phone)));
        activity.startActivity(intent);
    }
}
