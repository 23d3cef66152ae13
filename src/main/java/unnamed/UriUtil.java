package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Checks a file chosen for a page's upload.
 */
public class UriUtil {

    /** The file's Uri when it is a readable image; null otherwise. */
    public static Uri resolveFileUri(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(uri.getPath());
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels. outWidth is not positive when the file cannot
        // be decoded as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 ? Uri.fromFile(file) : null;
    }
}
