package unnamed;

import android.app.Activity;

/**
 * Opens what the main page needs at start; the start issue brings its work.
 */
public class MainPageLauncher {

    public static void launch(Activity activity) {
    }
}
