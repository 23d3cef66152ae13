package unnamed;

/**
 * Stand-in for the app's background and push services (the push SDK is not part of this build):
 * starting them reports that none runs here.
 */
public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void startBackgroundService() {
        AppLogger.info("ServiceManager", "no background service on this build");
    }

    public void startPushService() {
        AppLogger.info("ServiceManager", "no push service on this build");
    }
}
