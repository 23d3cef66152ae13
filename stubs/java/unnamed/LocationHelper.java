package unnamed;

/**
 * Stand-in for the Baidu location SDK behind the app's location helper: this build has no location
 * service, so start() finds no location and reports none.
 */
public class LocationHelper {

    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public void start() {
        AppLogger.info("LocationHelper", "no location service on this build");
    }
}
