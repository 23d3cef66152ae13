package unnamed;

/**
 * A screen or fragment that analytics tracks under a name.
 */
public interface AnalyticsPage {
    /**
     * The name a page's start and end records carry.
     */
    String getAnalyticsName();
}
