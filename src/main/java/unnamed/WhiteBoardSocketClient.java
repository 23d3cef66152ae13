/*
 * Runs one whiteboard session's link to the server on three kinds of thread. Every connect, write,
 * UDP send and close is queued on one sending thread, the only place the socket field changes, so
 * frames go out in call order and never to a socket being swapped. A reader thread for each opened
 * socket parses incoming lines and posts them to the listener on the main thread. On a failure,
 * dropped clears the socket and reports on the main thread, and a later sendStart opens a fresh
 * one; close ends the queue for good.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The whiteboard socket: a TCP connection to the host and port in the connect info, one JSON
 * object a line each way (see WhiteBoardSocketData). Frames read are handed to the listener on
 * the main thread; writes go out in order on a sending thread. Drawing goes over UDP instead when
 * the server chose that data channel. A connection that drops is reported, and sendStart opens it
 * again with the session's token.
 */
public class WhiteBoardSocketClient {

    /**
     * Callbacks, all delivered on the main thread: each parsed incoming frame, the voice call's
     * state, a failed open or an ended read (Fg), and a failed write (Alt).
     */
    public interface Listener {
        void onSocketStatusChanged(WhiteBoardSocketData.WBSocketDataBase data);

        void onSipCallState(int state, String message);

        void onStudentDisconnectFg();

        void onStudentDisconnectAlt();
    }

    private final WhiteBoardBaseActivity activity;
    private final WhiteBoardConnectInfo connectInfo;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread for all socket work; its queue order is the order frames reach the server, and
     * the shutdown in close makes later execute calls throw.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Set and cleared only by tasks on the sending thread; volatile so the reader thread sees the
     * current one. Null means not connected.
     */
    private volatile Socket socket;
    /**
     * Once true it stays true: no new work is queued and drops are no longer reported to the
     * listener.
     */
    private volatile boolean closed;
    /**
     * Chooses the path sendData uses: only 2 sends over UDP, any other value over TCP.
     */
    private int dataProtocol = 1;
    private String udpHost;
    private int udpPort;
    private String udpToken;

    public WhiteBoardSocketClient(WhiteBoardBaseActivity activity, WhiteBoardConnectInfo connectInfo, Listener listener) {
        this.activity = activity;
        this.connectInfo = connectInfo;
        this.listener = listener;
    }

    /** Opens the connection, unless it is open, and logs in; a known token asks to rejoin. */
    public void sendStart() {
        // After close the executor is shut down, so queuing would throw; returning first avoids
        // that.
        if (closed) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // A second sendStart while connected, or one queued just before close, does
                // nothing; after a drop the socket is null again, so this opens a new one.
                if (socket != null || closed) {
                    return;
                }
                try {
                    // The constructor connects and blocks the sending thread, so frames queued
                    // meanwhile wait behind it and go out after Connect.
                    Socket s = new Socket(connectInfo.socket_host, connectInfo.socket_port);
                    socket = s;
                    // The reader is given this socket rather than the field, so it can later tell
                    // whether it is still the current connection.
                    new Thread(new Reader(s), "whiteboard-socket").start();
                    // Connect is written directly, not through send, since this task already runs
                    // on the sending thread.
                    write(frame("Connect").put("token", activity.token).put("training_id", connectInfo.trainingInfo.id)
                            .put("user_id", connectInfo.studentInfo.userId));
                } catch (Exception e) {
                    AppLogger.error("SIP", "socket open failed: " + e);
                    // Any failure here, including a failed Connect write after the reader started,
                    // is reported as onStudentDisconnectFg; that socket's reader then finds it no
                    // longer current and stays silent.
                    dropped(false);
                }
            }
        });
    }

    /**
     * Control frames like this one always use the TCP connection through send, whatever the data
     * channel.
     */
    public void sendConnectConfirm() {
        send(frame("ConnectConfirm"));
    }

    /**
     * The float sizes go through Frame.put, which turns a NaN or infinite value into an
     * IllegalArgumentException on the caller's thread.
     */
    public void sendCanvasSize(float width, float height, int reconnectFlag) {
        send(frame("CanvasSize").put("width", width).put("height", height).put("reconnect", reconnectFlag));
    }

    /**
     * The line's JSON is turned into a string that becomes the message member of a Message frame,
     * sent on the chosen data channel.
     */
    public void sendLine(WhiteBoardSocketData.WBMessageLineDetail line) {
        try {
            sendData(new JSONObject().put("type", "line").put("line", line.toJson()).toString());
        } catch (JSONException e) {
            AppLogger.error("SIP", "line not sent: " + e);
        }
    }

    public void sendImage(String url, String name) {
        try {
            sendData(new JSONObject().put("type", "image").put("image", new JSONObject().put("name", name).put("url", url)).toString());
        } catch (JSONException e) {
            AppLogger.error("SIP", "image not sent: " + e);
        }
    }

    /**
     * The text is passed as it is, as the message member, so the receiver gets it as a string.
     */
    public void sendCustomMessage(String message) {
        sendData(message);
    }

    public void sendHeartbeat() {
        send(frame("Heartbeat"));
    }

    public void sendLeave() {
        send(frame("Leave"));
    }

    /** Rejoins the session after the server acknowledged the reconnect. */
    public void reconnect(String session) {
        send(frame("ReJoin").put("session", session));
    }

    public void setMuted(boolean muted) {
        send(frame("Mute").put("muted", muted));
    }

    /** 1: drawing over this TCP connection; 2: over UDP to the endpoint given with it. */
    public void setDataProtocol(int protocol) {
        // isTcp is true only for 1, while sendData treats every value but 2 as TCP; for example 2
        // sets isTcp false and routes lines, images and custom messages over UDP.
        dataProtocol = protocol;
        WhiteBoardSocketData.isTcp = protocol == 1;
    }

    /**
     * Needed before any sendData in UDP mode: host and port address each datagram, and the token
     * is added to each one.
     */
    public void setUdpEndpoint(String host, int port, String token) {
        udpHost = host;
        udpPort = port;
        udpToken = token;
    }

    /** Stops a connection that is still being made; the same as close. */
    public void stopConnecting() {
        close();
    }

    /** Closes the connection after what is already queued to be sent; nothing is sent after. */
    public void close() {
        if (closed) {
            return;
        }
        // Set before queuing, so sends made from now on are skipped while tasks already queued
        // still run ahead of the close task.
        closed = true;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the field makes this socket's reader find it no longer current, so
                // closing on purpose is not reported as a drop.
                Socket s = socket;
                socket = null;
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        AppLogger.error("SIP", "socket close: " + e);
                    }
                }
            }
        });
        // shutdown lets queued tasks, the close task included, finish but rejects new ones; a
        // reader ending later catches that rejection.
        sender.shutdown();
    }

    /** Called by the voice call with its state; 2000 is connected. */
    void onCallState(final int state, final String message) {
        // The voice call reports from its own thread; posting hands the state to the listener on
        // the main thread like the socket events.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSipCallState(state, message);
            }
        });
    }

    private static Frame frame(String action) {
        return new Frame(action);
    }

    private void sendData(String message) {
        Frame data = frame("Message").put("message", message);
        if (closed) {
            return;
        }
        // UDP mode: the frame with the token is serialized now, on the caller's thread, and a new
        // datagram socket per message sends it from the sending thread; a failed send is only
        // logged, never reported as a drop.
        if (dataProtocol == 2) {
            data.put("token", udpToken);
            final byte[] bytes = data.json.toString().getBytes(StandardCharsets.UTF_8);
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DatagramSocket udp = new DatagramSocket();
                        udp.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(udpHost), udpPort));
                        udp.close();
                    } catch (IOException e) {
                        AppLogger.error("SIP", "udp send failed: " + e);
                    }
                }
            });
        } else {
            send(data);
        }
    }

    private void send(final Frame frame) {
        if (closed) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Frames sent while no connection is open, before sendStart or after a drop, are
                // discarded rather than buffered.
                if (socket == null) {
                    return;
                }
                try {
                    write(frame);
                } catch (IOException e) {
                    AppLogger.error("SIP", "socket write failed: " + e);
                    // A write failure is reported as onStudentDisconnectAlt, unlike failures to
                    // open or to read.
                    dropped(true);
                }
            }
        });
    }

    /**
     * Only called on the sending thread, where socket can't change under it. The newline ends each
     * UTF-8 JSON frame, matching the line-by-line reading of incoming frames.
     */
    private void write(Frame frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((frame.json.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The connection is gone: unless closed on purpose, the activity hears of it. */
    private void dropped(final boolean onWrite) {
        // Runs only on the sending thread. Closing the socket also ends its reader's blocking
        // readLine.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        // The socket is cleaned up even after close, but only a drop that wasn't asked for reaches
        // the listener.
        if (closed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onWrite) {
                    listener.onStudentDisconnectAlt();
                } else {
                    listener.onStudentDisconnectFg();
                }
            }
        });
    }

    private class Reader implements Runnable {
        private final Socket readSocket;

        Reader(Socket readSocket) {
            this.readSocket = readSocket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(readSocket.getInputStream(), StandardCharsets.UTF_8));
                // One frame a line, until the stream ends (readLine returns null) or the socket is
                // closed or fails.
                for (String line; (line = in.readLine()) != null; ) {
                    final WhiteBoardSocketData.WBSocketDataBase data = WhiteBoardSocketData.parse(line);
                    // Lines that parse to null are skipped without ending the reading.
                    if (data != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSocketStatusChanged(data);
                            }
                        });
                    }
                    // The teacher accepted: the voice call with the teacher is placed.
                    if (data instanceof WhiteBoardSocketData.WBSocketDataAccept) {
                        CallSession.dial(WhiteBoardSocketClient.this);
                    }
                }
            } catch (Exception e) {
                AppLogger.error("SIP", "socket read: " + e);
            }
            // The end of reading is checked on the sending thread, where socket is stable: only
            // the reader of the current socket reports, as onStudentDisconnectFg; one whose socket
            // was replaced, dropped or closed on purpose does not.
            try {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (readSocket == socket) {
                            dropped(false);
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                // closed meanwhile: nothing to report
            }
        }
    }

    /** A frame being built: its action and members. */
    private static class Frame {
        final JSONObject json = new JSONObject();

        /**
         * Every frame starts with its action member; for example frame("Mute").put("muted", true)
         * holds action Mute and muted true.
         */
        Frame(String action) {
            put("action", action);
        }

        /**
         * Wraps JSONException in an unchecked IllegalArgumentException so calls can chain; it is
         * thrown where the frame is built, on the caller's thread.
         */
        Frame put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
