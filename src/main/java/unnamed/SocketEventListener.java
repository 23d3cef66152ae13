package unnamed;

/**
 * What the connecting screen hears of the session while it waits for the teacher.
 */
public interface SocketEventListener {

    /**
     * These three report on the socket itself; the rest report steps of the session.
     */
    void onSocketOpened();

    void onSocketClosed();

    void onSocketError();

    void onRoomReady();

    /** The connection attempt was stopped (a timeout or an error). */
    void onSocketStopped();

    /** The server took the invite; the teacher is being called. */
    void onInviteAcknowledged();

    /** The teacher accepted. */
    void onAcceptReceived();

    /** Teacher, voice call and server are all ready: the board may show. */
    void onCanvasReady();
}
