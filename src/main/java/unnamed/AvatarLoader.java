package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a user's avatar from its URL in an image view (Universal Image Loader, set up on first
 * use).
 */
public class AvatarLoader {

    /** The placeholder resource shows while loading, when not 0. */
    public static void load(ImageView view, String url, int placeholder) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        loader.displayImage(url, view);
    }
}
