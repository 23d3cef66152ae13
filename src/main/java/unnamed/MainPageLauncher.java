package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * The first-run branch of the main page: while FIRST_INSTALL is set (a new install), the guide
 * opens in its place; the guide leads back to the main page.
 */
public class MainPageLauncher {

    public static void launch(Activity activity) {
        // A flag that was never written reads as true, so a new install goes to the guide.
        if (PreferenceStore.getInstance().getBoolean("FIRST_INSTALL", true)) {
            activity.startActivity(new Intent(activity, GuideActivity.class));
            // The main page finishes, so back from the guide doesn't return to it.
            activity.finish();
        }
    }
}
