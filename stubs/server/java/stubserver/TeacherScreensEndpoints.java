package stubserver;

import static stubserver.StubServer.Reply.fail;
import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.statusObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The teacher screens' endpoints: a teacher's profile and following a teacher, a teacher's comments
 * by rating with a time cursor, the rating after a session (stored among the comments), the
 * teacher discovery list, the user's teachers, the older teachers list, and the user's
 * quality-course orders, to come and past. State: the seed's "teacher_screens" (comments,
 * lesson_orders with days from today); the teachers and who follows them (by install id) are the
 * teachers tab's ("teachers"), the sessions the whiteboard's ("whiteboard.records"), the student's
 * name and session key the account's ("account").
 */
class TeacherScreensEndpoints {

    static final int COMMENT_PAGE = 10;
    static final int ORDER_PAGE = 5;
    static final int LIST_PAGE = 4;

    static void register(final StubServer server) {
        final JSONObject area = server.state.optJSONObject("teacher_screens");
        try {
            placeOrders(area);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        server.route("POST /white_board/teacher_info/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    JSONObject teacher = findTeacher(teachers, parseInt(request.param("teacher_id")));
                    return teacher == null ? fail("老师不存在") : ok(present(area, teachers, teacher, request.param("install_id")));
                }
            }
        });

        server.route("POST /white_board/follow_teacher/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    int teacherId = parseInt(request.param("teacher_id"));
                    if (findTeacher(teachers, teacherId) == null) {
                        return fail("老师不存在");
                    }
                    JSONArray follows = follows(teachers, request.param("install_id"));
                    int at = followIndex(follows, teacherId);
                    boolean follow = "1".equals(request.param("follow"));
                    if (follow && at < 0) {
                        follows.put(teacherId);
                    } else if (!follow && at >= 0) {
                        follows.remove(at);
                    }
                    return ok(new JSONObject().put("relation_type", follow ? 1 : 0));
                }
            }
        });

        server.route("POST /white_board/teacher_comments/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    int teacherId = parseInt(request.param("teacher_id"));
                    if (findTeacher(teachers, teacherId) == null) {
                        return fail("老师不存在");
                    }
                    int mode = parseInt(request.param("mode"));
                    long before = Long.parseLong(request.param("last_comment_time"));
                    List<JSONObject> all = comments(area, teacherId);
                    int[] counts = new int[4];
                    JSONArray page = new JSONArray();
                    for (JSONObject c : all) {
                        int kind = kind(c.getInt("star"));
                        counts[0]++;
                        counts[kind]++;
                        long time = c.getLong("comment_time");
                        if ((mode == 0 || mode == kind) && (before <= 0 || time < before) && page.length() < COMMENT_PAGE) {
                            page.put(new JSONObject().put("star", c.getInt("star"))
                                    .put("student_comment", c.getString("student_comment"))
                                    .put("image_url", c.optString("image_url")).put("photo_url", c.optString("photo_url"))
                                    .put("user_name", c.getString("user_name")).put("comment_time", time));
                        }
                    }
                    JSONObject nums = new JSONObject().put("all_num", counts[0]).put("high_num", counts[1])
                            .put("mid_num", counts[2]).put("low_num", counts[3]);
                    return StubServer.Reply.json(new JSONArray().put(statusObject(0, ""))
                            .put(nums).put(page));
                }
            }
        });

        server.route("POST /white_board/evaluate/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    JSONObject user = findUser(server.state, parseInt(request.param("user_id")));
                    if (user == null || !user.optString("secret_id").equals(request.param("session_key"))) {
                        return failObject("请先登录");
                    }
                    int teacherId = parseInt(request.param("teacher_id"));
                    if (findTeacher(teachers, teacherId) == null) {
                        return failObject("老师不存在");
                    }
                    int star = parseInt(request.param("star"));
                    if (star < 1 || star > 5) {
                        return failObject("请给老师打分");
                    }
                    int lessonId = parseInt(request.param("lesson_id"));
                    for (JSONObject c : comments(area, teacherId)) {
                        if (lessonId > 0 && c.optInt("lesson_id") == lessonId) {
                            return failObject("这次辅导已经评价过了");
                        }
                    }
                    long time = Math.max(System.currentTimeMillis() / 1000, area.getLong("last_comment_time") + 1);
                    area.put("last_comment_time", time);
                    boolean anonymous = "1".equals(request.param("anonymous"));
                    area.getJSONArray("comments").put(new JSONObject().put("teacher_id", teacherId)
                            .put("user_id", user.getInt("user_id")).put("lesson_id", lessonId).put("star", star)
                            .put("student_comment", request.param("comment"))
                            .put("user_name", anonymous ? "匿名用户" : user.getString("user_name"))
                            .put("photo_url", anonymous ? "" : user.optString("icon_url")).put("image_url", "")
                            .put("comment_time", time));
                    return StubServer.Reply.json(statusObject(0, "评价成功"));
                }
            }
        });

        server.route("GET /white_board/teachers/discovery/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    String installId = request.param("install_id");
                    String grade = simpleGrade(request.param("grade"));
                    String subject = request.param("subject");
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject t : list(teachers.getJSONArray("list"))) {
                        if (followIndex(follows(teachers, installId), t.getInt("user_id")) < 0
                                && (grade.isEmpty() || grade.equals(t.getString("grade")))
                                && (subject == null || subject.isEmpty() || subject.equals(t.getString("subject")))) {
                            found.add(present(area, teachers, t, installId));
                        }
                    }
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Double.compare(b.optDouble("star"), a.optDouble("star"));
                        }
                    });
                    return teacherList(found, null);
                }
            }
        });

        server.route("POST /white_board/teachers/mine/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    String installId = request.param("install_id");
                    List<Integer> ids = new ArrayList<Integer>();
                    if ("1".equals(request.param("type"))) {
                        JSONArray follows = follows(teachers, installId);
                        for (int i = 0; i < follows.length(); i++) {
                            ids.add(follows.getInt(i));
                        }
                    } else {
                        int userId = parseInt(request.param("user_id"));
                        JSONArray records = server.state.getJSONObject("whiteboard").getJSONArray("records");
                        for (int i = records.length() - 1; i >= 0; i--) {
                            JSONObject r = records.getJSONObject(i);
                            if (userId > 0 && r.optInt("student_id") == userId && !ids.contains(r.getInt("user_id"))) {
                                ids.add(r.getInt("user_id"));
                            }
                        }
                    }
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (int id : ids) {
                        JSONObject t = findTeacher(teachers, id);
                        if (t != null) {
                            found.add(present(area, teachers, t, installId));
                        }
                    }
                    return teacherList(found, null);
                }
            }
        });

        server.route("GET /white_board/teachers/list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    final String sort = String.valueOf(request.param("sort"));
                    String installId = request.param("install_id");
                    List<JSONObject> all = new ArrayList<JSONObject>();
                    for (JSONObject t : list(teachers.getJSONArray("list"))) {
                        all.add(present(area, teachers, t, installId));
                    }
                    Collections.sort(all, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            if (sort.equals("2")) {
                                return Double.compare(a.optDouble("price"), b.optDouble("price"));
                            }
                            int byStatus = sort.equals("1") ? 0 : Integer.compare(a.optInt("wb_status"), b.optInt("wb_status"));
                            return byStatus != 0 ? byStatus : Double.compare(b.optDouble("star"), a.optDouble("star"));
                        }
                    });
                    int from = parseInt(request.param("page")) * LIST_PAGE;
                    List<JSONObject> page = all.subList(Math.min(from, all.size()), Math.min(from + LIST_PAGE, all.size()));
                    JSONArray followed = new JSONArray();
                    JSONArray follows = follows(teachers, installId);
                    for (int i = 0; i < follows.length(); i++) {
                        JSONObject t = findTeacher(teachers, follows.getInt(i));
                        if (t != null) {
                            followed.put(present(area, teachers, t, installId));
                        }
                    }
                    JSONObject home = new JSONObject()
                            .put("teacher_num", new JSONObject().put("tutor_num", all.size()).put("attention_num", followed.length())
                                    .put("online_tutor_num", 0).put("online_attention_num", 0))
                            .put("red_packet_remind", new JSONObject().put("status", 1).put("remind", teachers.optString("red_packet_remind")))
                            .put("banner_list", teachers.getJSONArray("banners"))
                            .put("teacher_list", new JSONObject().put("all_teachers", new JSONArray(page))
                                    .put("attentioned_teachers", followed).put("tutored_teachers", new JSONArray()));
                    return teacherList(page, home);
                }
            }
        });

        server.route("POST /lesson/lesson_orders/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (area) {
                    JSONObject teachers = server.state.getJSONObject("teachers");
                    final boolean past = "2".equals(request.param("type"));
                    int userId = parseInt(request.param("user_id"));
                    if (userId <= 0) {
                        return failObject("请先登录");
                    }
                    long now = System.currentTimeMillis() / 1000;
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    JSONArray orders = area.getJSONArray("lesson_orders");
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject o = orders.getJSONObject(i);
                        boolean ended = o.getLong("end_time") <= now;
                        if (o.getInt("user_id") == userId && ended == past) {
                            found.add(o);
                        }
                    }
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            long d = a.optLong("start_time") - b.optLong("start_time");
                            return (int) Math.signum(past ? -d : d);
                        }
                    });
                    int from = parseInt(request.param("page_token"));
                    int to = past ? Math.min(found.size(), from + ORDER_PAGE) : found.size();
                    JSONArray page = new JSONArray();
                    long leftTime = 0;
                    for (int i = from; i < to; i++) {
                        JSONObject o = found.get(i);
                        long start = o.getLong("start_time");
                        String state = past ? "已结束" : start <= now ? "上课中" : "未开始";
                        page.put(new JSONObject(o.toString()).put("status_text", state));
                        long change = start > now ? start - now : o.getLong("end_time") - now;
                        if (!past && (leftTime == 0 || change < leftTime)) {
                            leftTime = change;
                        }
                    }
                    JSONObject data = new JSONObject().put("lesson_order_list", page)
                            .put("page_token", String.valueOf(to)).put("left_time", leftTime);
                    return StubServer.Reply.json(statusObject(0, "").put("data", data));
                }
            }
        });
    }

    /** Gives the seeded orders times: day_offset days from today at hour, for minutes. */
    private static void placeOrders(JSONObject area) throws Exception {
        JSONArray orders = area.getJSONArray("lesson_orders");
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.has("start_time")) {
                continue;
            }
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_YEAR, o.getInt("day_offset"));
            c.set(Calendar.HOUR_OF_DAY, o.getInt("hour"));
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long start = c.getTimeInMillis() / 1000;
            o.put("start_time", start).put("end_time", start + o.getInt("minutes") * 60L)
                    .put("lesson_day_time", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))
                    .put("lesson_time", String.format("%02d:00", o.getInt("hour")));
        }
    }

    /**
     * The teacher as the user sees it: "grade subject" as subject_grade, the rating the comments'
     * average (the seed's when none), relation_type 1 when followed.
     */
    private static JSONObject present(JSONObject area, JSONObject teachers, JSONObject teacher, String installId) throws Exception {
        JSONObject shown = new JSONObject(teacher.toString());
        shown.put("subject_grade", teacher.getString("grade") + " " + teacher.getString("subject"));
        List<JSONObject> comments = comments(area, teacher.getInt("user_id"));
        double sum = 0;
        for (JSONObject c : comments) {
            sum += c.getInt("star");
        }
        if (!comments.isEmpty()) {
            shown.put("star", Math.round(sum * 10 / comments.size()) / 10.0);
        }
        shown.put("relation_type", followIndex(follows(teachers, installId), teacher.getInt("user_id")) >= 0 ? 1 : 0);
        return shown;
    }

    /** The list reply {meta, data:{teacher_list}}, with the members of more beside them. */
    private static StubServer.Reply teacherList(List<JSONObject> found, JSONObject more) throws Exception {
        JSONObject reply = more == null ? new JSONObject() : more;
        reply.put("meta", statusObject(0, ""))
                .put("data", new JSONObject().put("teacher_list", new JSONArray(found)));
        return StubServer.Reply.json(reply);
    }

    /** The teachers' grade for a user's grade: 七年级 to 九年级 and 初一 to 初三 初中, 高一 to 高三 高中. */
    static String simpleGrade(String grade) {
        if (grade == null) {
            return "";
        }
        return grade.endsWith("年级") || grade.startsWith("初") ? "初中" : grade.startsWith("高") ? "高中" : grade;
    }

    /** The ids of the teachers followed from the install, made when missing. */
    private static JSONArray follows(JSONObject teachers, String installId) throws Exception {
        JSONObject all = teachers.getJSONObject("follows");
        String key = installId == null ? "" : installId;
        if (all.optJSONArray(key) == null) {
            all.put(key, new JSONArray());
        }
        return all.getJSONArray(key);
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** 1 good (4-5 stars), 2 middle (3), 3 bad (1-2). */
    private static int kind(int star) {
        return star >= 4 ? 1 : star == 3 ? 2 : 3;
    }

    /** The teacher's comments, newest first. */
    private static List<JSONObject> comments(JSONObject area, int teacherId) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = area.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("teacher_id") == teacherId) {
                found.add(all.getJSONObject(i));
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("comment_time"), a.optLong("comment_time"));
            }
        });
        return found;
    }

    static JSONObject findTeacher(JSONObject teacherState, int id) throws Exception {
        JSONArray teachers = teacherState.getJSONArray("list");
        for (int i = 0; i < teachers.length(); i++) {
            if (teachers.getJSONObject(i).getInt("user_id") == id) {
                return teachers.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject findUser(JSONObject state, int id) throws Exception {
        JSONArray users = state.getJSONObject("account").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("user_id") == id) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static int followIndex(JSONArray follows, int teacherId) throws Exception {
        for (int i = 0; i < follows.length(); i++) {
            if (follows.getInt(i) == teacherId) {
                return i;
            }
        }
        return -1;
    }

    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static StubServer.Reply failObject(String msg) throws Exception {
        return StubServer.Reply.json(statusObject(1, msg));
    }
}
