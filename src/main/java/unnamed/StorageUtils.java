package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the app may keep its files.
 */
public class StorageUtils {

    /** The app's folder on external storage, or null when there is no storage to write to. */
    public static String getStoragePath(Context context) {
        // The folder belongs to the app and is removed along with it.
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getPath();
    }
}
