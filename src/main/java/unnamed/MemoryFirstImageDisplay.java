package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows an image in a view through the image loader, first from what is kept in memory under its
 * uri.
 */
public class MemoryFirstImageDisplay {

    /**
     * synchronized, so init runs under the lock before the loader is handed out to any thread.
     */
    static synchronized ImageLoader getLoader() {
        InitHelper.init();
        return ImageLoader.getInstance();
    }

    public static void load(ImageButton view, String uri, int width, int height) {
        Bitmap cached = getLoader().getMemoryCache().get(uri);
        // A recycled bitmap can't be drawn, so it counts as a miss.
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        // Otherwise the loader decodes at width by height and sets the view when done.
        getLoader().displayImage(uri, new ImageViewAware(view), null, new ImageSize(width, height), null, null);
    }
}
