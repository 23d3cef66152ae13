package stubserver;

import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.statusObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The teachers tab (seed key "teachers"): its intro page; the mix list of teachers filtered by
 * grade (小学, 初中, 高中) and subject, with the banners, sections and the latest session as its
 * header; the day's red-packet activity of the wallet not yet opened, once per install, of the user
 * the install is the account's (registered or logged in by code there); what asking a teacher
 * costs a user (the wallet's balance, the price, the user's best coupon of wallet.coupons, package)
 * and the request itself, which charges it; a student's tutoring records from whiteboard.records.
 */
class TeachersEndpoints {

    static void register(final StubServer server) {
        server.route("GET /white_board/teachers/mix_list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    return StubServer.Reply.json(statusObject(0, "").put("data", mixList(server, request)));
                }
            }
        });

        // An activity's web page (the whiteboard intro the tab opens on a first visit).
        server.route("GET /latest_activity/show_activity_html/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject page;
                synchronized (server.state) {
                    page = teachers(server).getJSONObject("activity_pages").optJSONObject(String.valueOf(request.param("activity")));
                }
                if (page == null) {
                    return new StubServer.Reply(404, "text/html; charset=utf-8", "<html><body>活动不存在</body></html>");
                }
                return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                        + "</title></head><body><h2>" + page.getString("title") + "</h2><p>" + page.getString("body") + "</p></body></html>");
            }
        });

        server.route("GET /white_board/red_packet_activity/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    JSONArray given = teachers(server).getJSONArray("red_packet_given");
                    String install = String.valueOf(request.param("install_id"));
                    for (int i = 0; i < given.length(); i++) {
                        if (given.getString(i).equals(install)) {
                            return StubServer.Reply.json(statusObject(0, ""));
                        }
                    }
                    JSONObject activities = server.state.getJSONObject("wallet").getJSONObject("red_packet_activities");
                    for (Iterator<String> ids = activities.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        JSONObject activity = activities.getJSONObject(id);
                        JSONObject owner = PersonalEndpoints.findById(server.state.getJSONObject("account"), activity.optString("user_id"));
                        if (!activity.getBoolean("opened") && owner != null && install.equals(owner.optString("install_id"))) {
                            given.put(install);
                            return StubServer.Reply.json(statusObject(0, "").put("data", new JSONObject().put("id", id)
                                    .put("title", activity.getString("title")).put("content", activity.getString("content"))));
                        }
                    }
                    return StubServer.Reply.json(statusObject(0, ""));
                }
            }
        });

        server.route("POST /white_board/seek_teacher_info/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                int userId = parseInt(request.param("user_id"));
                if (userId <= 0) {
                    return StubServer.Reply.json(statusObject(1, "请先登录"));
                }
                synchronized (server.state) {
                    JSONObject teachers = teachers(server);
                    int balance = balance(server, userId);
                    int price = teachers.getInt("seek_price");
                    JSONObject data = new JSONObject()
                            .put("pay", new JSONObject().put("title", "账户余额").put("content", yuan(balance)).put("money", balance))
                            .put("consume", new JSONObject().put("title", "求助老师").put("content", yuan(price) + ",/次").put("money", price));
                    JSONObject coupon = bestCoupon(server, userId);
                    if (coupon != null) {
                        data.put("coupon", new JSONObject().put("content", coupon.getString("title") + " 抵" + yuan(coupon.getInt("amount")))
                                .put("money", coupon.getInt("amount")).put("coupon_id", coupon.getInt("id")));
                    }
                    JSONObject pack = userItem(teachers.getJSONArray("packages"), userId);
                    if (pack != null) {
                        data.put("whiteboard_package", new JSONObject().put("package_content", pack.getString("name"))
                                .put("remain_content", "剩余" + pack.getInt("remain") + "次")
                                .put("remain_num", pack.getInt("remain")).put("need_active", pack.getInt("inactive") > 0 ? 1 : 0));
                    }
                    return StubServer.Reply.json(statusObject(0, "").put("data", data));
                }
            }
        });

        server.route("POST /white_board/seek_teacher/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                int userId = parseInt(request.param("user_id"));
                if (userId <= 0) {
                    return StubServer.Reply.json(statusObject(1, "请先登录"));
                }
                synchronized (server.state) {
                    JSONObject teachers = teachers(server);
                    int charge = 0;
                    if ("1".equals(request.param("use_package"))) {
                        JSONObject pack = userItem(teachers.getJSONArray("packages"), userId);
                        if (pack == null || pack.getInt("remain") < 1) {
                            return StubServer.Reply.json(statusObject(2, "套餐次数不足"));
                        }
                        pack.put("remain", pack.getInt("remain") - 1);
                    } else {
                        charge = teachers.getInt("seek_price");
                        JSONObject coupon = null;
                        int couponId = parseInt(request.param("coupon_id"));
                        for (JSONObject c : usableCoupons(server, userId)) {
                            if (c.getInt("id") == couponId) {
                                coupon = c;
                            }
                        }
                        if (couponId > 0 && coupon == null) {
                            return StubServer.Reply.json(statusObject(3, "优惠券不可用"));
                        }
                        if (coupon != null) {
                            charge = Math.max(0, charge - coupon.getInt("amount"));
                        }
                        int balance = balance(server, userId);
                        if (balance < charge) {
                            return StubServer.Reply.json(statusObject(4, "余额不足"));
                        }
                        JSONObject balances = server.state.getJSONObject("pay").getJSONObject("balances");
                        balances.put(String.valueOf(userId), balances.optInt(String.valueOf(userId), 0) - charge);
                        if (coupon != null) {
                            coupon.put("used", true);
                        }
                    }
                    JSONObject seek = new JSONObject().put("user_id", userId).put("question", request.param("question"))
                            .put("grade", request.param("grade")).put("subject", request.param("subject")).put("charge", charge);
                    teachers.getJSONArray("seek_requests").put(seek);
                    return StubServer.Reply.json(statusObject(0, "").put("data", seek));
                }
            }
        });

        // A student's tutoring records, newest first, ten a page after the page token (a record id).
        server.route("POST /white_board/tutor_records/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                int userId = parseInt(request.param("user_id"));
                int after = parseInt(request.param("page_token"));
                JSONArray page = new JSONArray();
                synchronized (server.state) {
                    List<JSONObject> records = list(server.state.getJSONObject("whiteboard").getJSONArray("records"));
                    Collections.reverse(records);
                    for (JSONObject record : records) {
                        if (record.optInt("student_id") == userId && (after <= 0 || record.getInt("tutor_record_id") < after)
                                && page.length() < 10) {
                            JSONObject row = new JSONObject(record.toString());
                            row.remove("messages");
                            page.put(row);
                        }
                    }
                }
                return ok(page);
            }
        });
    }

    private static JSONObject mixList(StubServer server, StubServer.Request request) throws Exception {
        JSONObject teachers = teachers(server);
        String grade = request.param("grade");
        String subject = request.param("subject");
        List<JSONObject> chosen = new ArrayList<JSONObject>();
        int online = 0;
        for (JSONObject t : list(teachers.getJSONArray("list"))) {
            if ((grade == null || grade.equals(t.getString("grade"))) && (subject == null || subject.equals(t.getString("subject")))) {
                chosen.add(t);
                online += t.getInt("wb_status") == 1 ? 1 : 0;
            }
        }
        final String order = String.valueOf(request.param("order"));
        Collections.sort(chosen, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (order.equals("2")) {
                    return Double.compare(a.optDouble("price"), b.optDouble("price"));
                }
                int byStatus = order.equals("1") ? 0 : Integer.compare(a.optInt("wb_status"), b.optInt("wb_status"));
                return byStatus != 0 ? byStatus : Double.compare(b.optDouble("star"), a.optDouble("star"));
            }
        });
        int limit = parseInt(request.param("teacher_num"));
        JSONArray all = new JSONArray();
        for (JSONObject t : chosen) {
            if (limit <= 0 || all.length() < limit) {
                all.put(presentTeacher(t));
            }
        }
        JSONArray followed = new JSONArray();
        JSONArray follows = teachers.getJSONObject("follows").optJSONArray(String.valueOf(request.param("install_id")));
        for (JSONObject t : list(teachers.getJSONArray("list"))) {
            for (int i = 0; follows != null && i < follows.length(); i++) {
                if (follows.getInt(i) == t.getInt("user_id")) {
                    followed.put(presentTeacher(t));
                }
            }
        }
        JSONObject data = new JSONObject()
                .put("teacher_num", new JSONObject().put("online_tutor_num", online).put("online_attention_num", 0)
                        .put("tutor_num", chosen.size()).put("attention_num", followed.length()))
                .put("red_packet_remind", new JSONObject().put("status", 1).put("remind", teachers.getString("red_packet_remind")))
                .put("banner_list", withBase(request, teachers.getJSONArray("banners"), "target_url"))
                .put("section_list", withBase(request, teachers.getJSONArray("sections"), "web_url"))
                .put("teacher_list", new JSONObject().put("attentioned_teachers", followed)
                        .put("tutored_teachers", new JSONArray()).put("all_teachers", all));
        // No session yet: no discovery block (null).
        data.put("discovery_info", JSONObject.NULL);
        JSONArray records = server.state.getJSONObject("whiteboard").getJSONArray("records");
        if (records.length() > 0) {
            JSONObject last = records.getJSONObject(records.length() - 1);
            JSONObject teacher = null;
            for (JSONObject t : list(teachers.getJSONArray("list"))) {
                if (t.getInt("user_id") == last.getInt("user_id")) {
                    teacher = t;
                }
            }
            JSONObject discovery = new JSONObject()
                    .put("student_info", new JSONObject().put("user_name", studentName(server, last.optInt("student_id"))))
                    .put("tutor_info", new JSONObject().put("tutor_record_id", last.getInt("tutor_record_id"))
                            .put("duration", last.getLong("duration")).put("image_url", last.optString("image_url"))
                            .put("content", last.optString("grade") + last.optString("subject")));
            if (teacher != null) {
                discovery.put("teacher_info", new JSONObject().put("user_id", teacher.getInt("user_id"))
                        .put("user_name", teacher.getString("user_name")).put("photo_url", teacher.getString("user_photo_url"))
                        .put("grade", teacher.getString("grade")).put("subject", teacher.getString("subject"))
                        .put("price", teacher.getString("price")).put("price_unit", teacher.getString("price_unit"))
                        .put("wb_status", teacher.getInt("wb_status")).put("level", teacher.getString("level")));
            }
            data.put("discovery_info", discovery);
        }
        return data;
    }

    private static JSONObject presentTeacher(JSONObject t) throws Exception {
        JSONObject out = new JSONObject(t.toString());
        out.remove("grade");
        out.remove("subject");
        out.put("subject_grade", t.getString("grade") + " " + t.getString("subject"));
        return out;
    }

    /** The list's items, with the server's own address before their relative path key. */
    private static JSONArray withBase(StubServer.Request request, JSONArray items, String key) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject item : list(items)) {
            JSONObject copy = new JSONObject(item.toString());
            if (copy.optString(key).startsWith("/")) {
                copy.put(key, "http://" + request.headers.get("host") + copy.getString(key));
            }
            out.put(copy);
        }
        return out;
    }

    private static String studentName(StubServer server, int userId) throws Exception {
        JSONArray users = server.state.getJSONObject("account").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("user_id") == userId) {
                return users.getJSONObject(i).getString("user_name");
            }
        }
        return "同学";
    }

    /** The user's coupons of the wallet that are neither used nor expired. */
    private static List<JSONObject> usableCoupons(StubServer server, int userId) throws Exception {
        List<JSONObject> usable = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject c : list(server.state.getJSONObject("wallet").getJSONArray("coupons"))) {
            if (c.optInt("user_id") == userId && !c.optBoolean("used") && c.getLong("expire_time") > now) {
                usable.add(c);
            }
        }
        return usable;
    }

    private static JSONObject bestCoupon(StubServer server, int userId) throws Exception {
        JSONObject best = null;
        for (JSONObject c : usableCoupons(server, userId)) {
            if (best == null || c.getInt("amount") > best.getInt("amount")) {
                best = c;
            }
        }
        return best;
    }

    private static JSONObject userItem(JSONArray items, int userId) throws Exception {
        for (JSONObject item : list(items)) {
            if (item.getInt("user_id") == userId) {
                return item;
            }
        }
        return null;
    }

    /** The wallet's balance of the user, as the wallet computes it. */
    private static int balance(StubServer server, int userId) throws Exception {
        return WalletEndpoints.balance(server, String.valueOf(userId));
    }

    private static String yuan(int fen) {
        return String.format("%.2f元", fen / 100.0);
    }

    private static JSONObject teachers(StubServer server) throws Exception {
        return server.state.getJSONObject("teachers");
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
