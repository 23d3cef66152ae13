package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The server's part of the whiteboard socket, one JSON object a line (the app's
 * WhiteBoardSocketData): it logs the student in (ConnectACK, or ReConnectACK for a known token),
 * takes the invite (InviteACK), keeps what the student sends and draws, and lets the student rejoin
 * with the seconds charged so far. The teacher's side is this class's control: accept, reject,
 * ready, charging, line, leave, and dropStudent for a network drop; it acts on the latest session.
 * A session that ends goes into whiteboard.records with its drawing, for the tutoring records and
 * the playback.
 */
public class WhiteBoardSocketServer {

    /** The running socket server, for the teacher's side. */
    public static WhiteBoardSocketServer running;

    /** One tutoring session. */
    public static class Session {
        public final JSONObject training;
        public final String token = UUID.randomUUID().toString();
        public final String id = "s" + UUID.randomUUID().toString().substring(0, 8);
        public final long startTime = System.currentTimeMillis();
        /** Every frame the student sent, in order. */
        public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
        /** The drawing of both sides with its time from the start, for the playback. */
        public final JSONArray messages = new JSONArray();
        public volatile JSONObject canvas;
        /** When charging started, 0 before. */
        public volatile long chargeStart;
        public volatile boolean ended;
        Socket student;

        Session(JSONObject training) {
            this.training = training;
        }
    }

    private final StubServer server;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new ArrayList<Session>();

    WhiteBoardSocketServer(StubServer server, int port) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                read(socket);
                            }
                        }, "whiteboard-student");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "whiteboard-server");
        accepting.setDaemon(true);
        accepting.start();
        running = this;
    }

    /** The latest session, or null. */
    public synchronized Session session() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    private void read(Socket socket) {
        Session session = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject frame = new JSONObject(line);
                String action = frame.getString("action");
                if (action.equals("Connect")) {
                    session = connect(socket, frame);
                } else if (session != null) {
                    session.received.add(frame);
                    handle(session, socket, action, frame);
                }
            }
        } catch (Exception e) {
            // the student's connection is gone; the session waits for a rejoin
        }
    }

    private synchronized Session connect(Socket socket, JSONObject frame) throws Exception {
        for (Session known : sessions) {
            if (!known.ended && known.token.equals(frame.optString("token"))) {
                known.student = socket;
                send(known, frame("ReConnectACK").put("code", 0));
                return known;
            }
        }
        JSONObject training = findTraining(frame.optInt("training_id"));
        if (training == null) {
            write(socket, frame("ConnectACK").put("code", -1).put("message", "no such training"));
            return null;
        }
        Session session = new Session(training);
        session.student = socket;
        sessions.add(session);
        JSONObject whiteboard = server.state.getJSONObject("whiteboard");
        send(session, frame("ConnectACK").put("code", 0).put("token", session.token)
                .put("re_connect_max_duration", whiteboard.getInt("re_connect_max_duration")));
        return session;
    }

    private void handle(Session session, Socket socket, String action, JSONObject frame) throws Exception {
        if (action.equals("ConnectConfirm")) {
            send(session, frame("InviteACK").put("code", 0).put("session", session.id).put("answer_data_protocol", 1));
        } else if (action.equals("CanvasSize")) {
            session.canvas = frame;
        } else if (action.equals("Message")) {
            record(session, "student", frame.getString("message"));
        } else if (action.equals("ReJoin")) {
            String charged = session.chargeStart > 0 ? String.valueOf((System.currentTimeMillis() - session.chargeStart) / 1000) : "";
            send(session, frame("ReJoinAccept").put("charged_seconds", charged));
        } else if (action.equals("Leave")) {
            end(session);
            socket.close();
        }
    }

    // The teacher's side.

    public void accept() throws Exception {
        send(session(), frame("Accept"));
    }

    /** The teacher can't take the session, for a reason the code tells. */
    public void reject(int code) throws Exception {
        send(session(), frame("Reject").put("code", code));
    }

    public void ready() throws Exception {
        send(session(), frame("Ready"));
    }

    public void charging() throws Exception {
        session().chargeStart = System.currentTimeMillis();
        send(session(), frame("Charging"));
    }

    /** The teacher draws a line: {"points":[x0,y0,...],"color":..,"width":..}. */
    public void line(JSONObject line) throws Exception {
        String message = new JSONObject().put("type", "line").put("line", line).toString();
        record(session(), "teacher", message);
        send(session(), frame("Message").put("message", message));
    }

    /** The teacher ends the session. */
    public void leave() throws Exception {
        Session session = session();
        send(session, frame("Leave").put("from_user_id", String.valueOf(session.training.getInt("teacher_id"))));
        end(session);
    }

    /** The student's network drops: the connection closes, the session stays for a rejoin. */
    public void dropStudent() throws IOException {
        session().student.close();
    }

    private void record(Session session, String from, String message) throws Exception {
        synchronized (session.messages) {
            session.messages.put(new JSONObject().put("t", System.currentTimeMillis() - session.startTime)
                    .put("from", from).put("message", message));
        }
    }

    /** The session's record joins the tutoring records, once. */
    private void end(Session session) throws Exception {
        synchronized (server.state) {
            if (session.ended) {
                return;
            }
            session.ended = true;
            JSONObject training = session.training;
            JSONObject teacher = WhiteboardEndpoints.findTeacher(server, training.getInt("teacher_id"));
            long charged = session.chargeStart > 0 ? (System.currentTimeMillis() - session.chargeStart) / 1000 : 0;
            server.state.getJSONObject("whiteboard").getJSONArray("records").put(new JSONObject()
                    .put("tutor_record_id", training.getInt("id"))
                    .put("start_time", session.startTime / 1000)
                    .put("duration", charged)
                    .put("has_student_comment", 0)
                    .put("image_url", training.optString("image_url"))
                    .put("grade", training.optString("grade"))
                    .put("subject", training.optString("subject"))
                    .put("teacher_comment", "")
                    .put("user_id", teacher.getInt("id"))
                    .put("user_name", teacher.getString("name"))
                    .put("photo_url", teacher.optString("avatarUrl"))
                    .put("show_playback", 1)
                    .put("student_id", training.getInt("student_id"))
                    .put("messages", session.messages));
        }
    }

    private JSONObject findTraining(int id) throws Exception {
        synchronized (server.state) {
            JSONArray trainings = server.state.getJSONObject("whiteboard").getJSONArray("trainings");
            for (int i = 0; i < trainings.length(); i++) {
                if (trainings.getJSONObject(i).getInt("id") == id) {
                    return trainings.getJSONObject(i);
                }
            }
            return null;
        }
    }

    private static JSONObject frame(String action) throws Exception {
        return new JSONObject().put("action", action);
    }

    private void send(Session session, JSONObject frame) throws IOException {
        write(session.student, frame);
    }

    private static void write(Socket socket, JSONObject frame) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write((frame.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
