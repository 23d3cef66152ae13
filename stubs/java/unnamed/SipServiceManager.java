package unnamed;

/**
 * Stand-in for the SIP voice service (a device service with its own server, which can't be had
 * here): starting it makes it run at once, and a pending call is not kept.
 */
public class SipServiceManager {

    private static final SipServiceManager instance = new SipServiceManager();

    private volatile boolean running;

    public static SipServiceManager getInstance() {
        return instance;
    }

    public boolean isServiceRunning() {
        return running;
    }

    public void startService(boolean foreground) {
        running = true;
    }

    public void setCallPending(boolean pending) {
    }
}
