package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Deletes the dex files that the app's dex loading left in its private "dex" folder, so the next
 * start loads them afresh.
 */
public class DexCleaner {

    public static void clean(Context context) {
        // listFiles gives null on an I/O error; then nothing is deleted.
        File[] files = context.getDir("dex", Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * Children go first, since File.delete fails on a non-empty folder; failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
