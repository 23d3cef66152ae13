package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard's HTTP part: the connect info of a new session with a chosen teacher, or with one
 * the server assigns for the class; another teacher when the first can't come; the question photo's
 * upload, and the photo at the URL it answers; a finished session's playback. The teachers are the
 * teachers tab's ("teachers.list"). The socket part is WhiteBoardSocketServer, started here.
 */
class WhiteboardEndpoints {

    /** The uploaded question photos, by number. */
    private static final List<byte[]> images = new ArrayList<byte[]>();

    static void register(final StubServer server) {
        try {
            new WhiteBoardSocketServer(server, server.state.getJSONObject("whiteboard").getInt("socket_port"));
        } catch (Exception e) {
            throw new IllegalStateException("whiteboard socket server: " + e, e);
        }

        // A session with teacher_id, or with a teacher of the grade and subject when none is named.
        server.route("GET /white_board/connect_info/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String teacherId = request.param("teacher_id");
                JSONObject teacher = teacherId != null && !teacherId.isEmpty()
                        ? findTeacher(server, Integer.parseInt(teacherId)) : teacherFor(server, request.param("grade"), request.param("subject"), -1);
                if (teacher == null) {
                    return reply(1, "暂时没有可以辅导的老师", null);
                }
                return reply(0, "", connectInfo(server, request, teacher, request.param("grade"), request.param("subject"),
                        parseInt(request.param("user_id")), request.param("question_id")));
            }
        });

        // Another teacher of the same class for a training the first teacher can't take.
        server.route("GET /white_board/recommend/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject training = find(server, "trainings", "id", parseInt(request.param("training_id")));
                if (training == null) {
                    return reply(1, "没有这次辅导", null);
                }
                JSONObject teacher = teacherFor(server, training.getString("grade"), training.getString("subject"),
                        training.getInt("teacher_id"));
                if (teacher == null) {
                    return reply(1, "暂时没有可以辅导的老师", null);
                }
                return reply(0, "", connectInfo(server, request, teacher, training.getString("grade"),
                        training.getString("subject"), training.getInt("student_id"), training.getString("question_id")));
            }
        });

        // The question photo of a training, as the request body.
        server.route("POST /white_board/upload_image/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject training = find(server, "trainings", "id", parseInt(request.param("training_id")));
                if (training == null || request.body.length == 0) {
                    return reply(1, "上传失败", null);
                }
                int number;
                synchronized (images) {
                    images.add(request.body);
                    number = images.size();
                }
                String url = "http://" + request.headers.get("host") + "/white_board/image/" + number + ".jpg";
                synchronized (server.state) {
                    training.put("image_url", url);
                }
                return reply(0, "", new JSONObject().put("url", url));
            }
        });

        // An uploaded question photo, at the URL upload_image answered.
        server.route("GET /white_board/image/*", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                int number = parseInt(request.path.substring("/white_board/image/".length()).replace(".jpg", ""));
                synchronized (images) {
                    return number < 1 || number > images.size() ? new StubServer.Reply(404, "text/plain", "no such image")
                            : StubServer.Reply.bytes("image/jpeg", images.get(number - 1));
                }
            }
        });

        // The drawing of a finished session, each with its time from the start.
        server.route("GET /white_board/playback/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject record = find(server, "records", "tutor_record_id", parseInt(request.param("tutor_record_id")));
                if (record == null) {
                    return reply(1, "没有这次辅导的回放", null);
                }
                return reply(0, "", new JSONObject().put("tutor_record_id", record.getInt("tutor_record_id"))
                        .put("duration", record.getLong("duration")).put("messages", record.getJSONArray("messages")));
            }
        });
    }

    static JSONObject findTeacher(StubServer server, int id) throws Exception {
        synchronized (server.state) {
            JSONObject teacher = TeacherScreensEndpoints.findTeacher(server.state.getJSONObject("teachers"), id);
            return teacher == null ? null : whiteboardTeacher(teacher);
        }
    }

    /** A teacher of the class (the grade as the app names it, the subject) other than the one excluded. */
    private static JSONObject teacherFor(StubServer server, String grade, String subject, int excluded) throws Exception {
        synchronized (server.state) {
            JSONArray teachers = server.state.getJSONObject("teachers").getJSONArray("list");
            for (int i = 0; i < teachers.length(); i++) {
                JSONObject teacher = teachers.getJSONObject(i);
                if (teacher.getString("grade").equals(TeacherScreensEndpoints.simpleGrade(grade))
                        && teacher.getString("subject").equals(subject) && teacher.getInt("user_id") != excluded) {
                    return whiteboardTeacher(teacher);
                }
            }
            return null;
        }
    }

    /** A teacher of the list as the whiteboard names its parts (connect info, records, bills). */
    private static JSONObject whiteboardTeacher(JSONObject teacher) throws Exception {
        return new JSONObject().put("id", teacher.getInt("user_id")).put("name", teacher.getString("user_name"))
                .put("avatarUrl", teacher.getString("user_photo_url")).put("title", teacher.getString("subject")).put("titleSuffix", "老师")
                .put("rating", (int) Math.round(teacher.getDouble("star") * 10)).put("highlight", teacher.getString("comment_tag"))
                .put("description", teacher.getString("brief")).put("subjects", new JSONArray().put(teacher.getString("subject")))
                .put("price", teacher.getString("price")).put("priceUnit", teacher.getString("price_unit"));
    }

    private static JSONObject find(StubServer server, String list, String key, int value) throws Exception {
        synchronized (server.state) {
            JSONArray items = server.state.getJSONObject("whiteboard").getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getInt(key) == value) {
                    return items.getJSONObject(i);
                }
            }
            return null;
        }
    }

    /** A new training with the teacher, and the connect info the app reads for it. */
    private static JSONObject connectInfo(StubServer server, StubServer.Request request, JSONObject teacher,
                                          String grade, String subject, int studentId, String questionId) throws Exception {
        JSONObject whiteboard = server.state.getJSONObject("whiteboard");
        JSONObject training;
        synchronized (server.state) {
            int id = whiteboard.getInt("next_training_id");
            whiteboard.put("next_training_id", id + 1);
            training = new JSONObject().put("id", id).put("teacher_id", teacher.getInt("id")).put("student_id", studentId)
                    .put("grade", grade == null ? "" : grade).put("subject", subject == null ? "" : subject)
                    .put("question_id", questionId == null ? "" : questionId);
            whiteboard.getJSONArray("trainings").put(training);
        }
        String host = request.headers.get("host");
        return new JSONObject()
                .put("trainingInfo", new JSONObject().put("id", training.getInt("id")).put("subjects", teacher.getJSONArray("subjects")))
                .put("teacherInfo", new JSONObject().put("id", teacher.getInt("id")))
                .put("studentInfo", new JSONObject().put("userId", studentId))
                .put("userInfo", new JSONObject().put("name", teacher.getString("name")))
                .put("questionInfo", new JSONObject().put("id", training.getString("question_id")).put("image_url", ""))
                .put("buttonInfo", new JSONObject().put("display", 0).put("text", ""))
                .put("teacher", new JSONObject(teacher.toString()).put("subject", subject))
                .put("group", new JSONObject().put("name", ""))
                .put("board_type", 0)
                .put("socket_host", host.substring(0, host.lastIndexOf(':')))
                .put("socket_port", whiteboard.getInt("socket_port"));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static StubServer.Reply reply(int status, String msg, JSONObject data) throws Exception {
        JSONObject reply = StubServer.Reply.statusObject(status, msg);
        if (data != null) {
            reply.put("data", data);
        }
        return StubServer.Reply.json(reply);
    }
}
