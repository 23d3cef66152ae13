package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.io.File;

/**
 * Loads images into views through Universal Image Loader.
 */
public class ImageDisplayHelper {

    /**
     * Shared options: the default avatar shows while loading, on failure and for a null url;
     * loaded avatars stay in memory.
     */
    private static final DisplayImageOptions AVATAR = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true).build();

    /** The user's avatar from url, the default avatar while loading or when there is none. */
    public static void loadAvatar(VView view, String url, VView.V certify) {
        // An empty url is passed as null so the empty-uri placeholder shows.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, AVATAR);
    }

    /** Shows the image at url in view; inMemory: the image is also kept in the memory cache. */
    public static void displayImage(ImageView view, String url, boolean inMemory) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(inMemory).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** The file on disk holding the image at url: its own file for a file:// url, else the disk cache's, or null. */
    public static File findInDiskCache(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        // Null when the disk cache holds no file for url.
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /** Whether a bitmap of the image at url is kept in the memory cache (so it must not be recycled). */
    public static boolean isInMemoryCache(String url) {
        // One url can be cached at several sizes; any one of them counts.
        return url != null && !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    /** An avatar into a plain image view (a teacher's); the third argument is the list row's position. */
    public static void loadAvatar(ImageView view, String url, int position) {
        // The same default-avatar options as the other overload.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, AVATAR);
    }
}
