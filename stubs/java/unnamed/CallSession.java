package unnamed;

/**
 * Stand-in for the SIP voice call with the teacher (a device and a server that can't be had
 * here): a call placed is reported connected (state 2000) and, when ended, ended (state 2001),
 * to the whiteboard socket client that placed it.
 */
public class CallSession {

    public static final int STATE_CONNECTED = 2000;
    public static final int STATE_ENDED = 2001;

    private static WhiteBoardSocketClient current;

    static synchronized void dial(WhiteBoardSocketClient client) {
        current = client;
        client.onCallState(STATE_CONNECTED, "connected");
    }

    public static synchronized void end() {
        if (current != null) {
            current.onCallState(STATE_ENDED, "ended");
            current = null;
        }
    }
}
