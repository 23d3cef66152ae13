package unnamed;

/**
 * Frees what the photo screens kept in memory once the question's screen is gone: the parked
 * picture bytes and the images held by the image loader.
 */
public class AppCleaner {

    public static void clear() {
        ImageUtils.setPhotoBytes(null);
        // Both must go; either one alone leaves picture data held in memory.
        MemoryFirstImageDisplay.getLoader().clearMemoryCache();
    }
}
