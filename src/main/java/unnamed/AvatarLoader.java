package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a user's avatar from its URL in an image view (Universal Image Loader, set up by
 * InitHelper).
 */
public class AvatarLoader {

    /** The placeholder resource shows while loading, when not 0. */
    public static void load(ImageView view, String url, int placeholder) {
        // Makes sure the loader is set up before its first display.
        InitHelper.init();
        if (placeholder != 0) {
            // Shown now; the loaded avatar replaces it.
            view.setImageResource(placeholder);
        }
        ImageLoader.getInstance().displayImage(url, view);
    }
}
