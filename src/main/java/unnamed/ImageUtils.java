package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

/**
 * Placeholder so the whiteboard compiles before its own issue lands; that class replaces it
 * at merge. (issue 4); getCachedImagePath and decodeBitmap are the whiteboard's.
 */
public class ImageUtils {

    private static byte[] photoBytes;

    public static byte[] getPhotoBytes() {
        return photoBytes;
    }

    public static void setPhotoBytes(byte[] bytes) {
        photoBytes = bytes;
    }

    /** The file Universal Image Loader keeps for url on disk, or null. */
    public static String getCachedImagePath(String url, ImageSize size) {
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? file.getPath() : null;
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
