package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that screens keep between pages; cleared when a screen is destroyed.
 */
public class PageCache {

    private static final Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * Under the class lock, like any other access to this map.
     */
    public static synchronized void clear() {
        cache.clear();
    }
}
