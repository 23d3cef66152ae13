package stubserver;

import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Random;

/**
 * The account's endpoints: SMS codes (kept in the state under account.codes, where a test reads
 * them as a phone would receive them), registration and login, password reset and phone binding,
 * the profile and stats, avatar upload, feedback and the message centre. A user keeps the install
 * id registered or last logged in with by code, which the teachers tab's red packet is offered to.
 */
class PersonalEndpoints {

    private static final Random random = new Random();

    static void register(final StubServer server) {
        final JSONObject account = server.state.optJSONObject("account");

        server.route("GET /user/check_phone/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                return ok(new JSONObject().put("registered", findByPhone(account, request.param("phone")) != null));
            }
        });

        server.route("POST /user/send_code/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String phone = request.param("phone");
                int mode = Integer.parseInt(request.param("mode"));
                boolean registered = findByPhone(account, phone) != null;
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return status(1, "手机号格式不正确");
                }
                if (mode == 1 && registered) {
                    return status(4, "该手机号已注册");
                }
                if ((mode == 2 || mode == 3) && !registered) {
                    return status(4, "该手机号未注册");
                }
                synchronized (account) {
                    int id = account.getInt("next_code_id");
                    account.put("next_code_id", id + 1);
                    String code = String.format("%06d", random.nextInt(1000000));
                    account.getJSONObject("codes").put(phone, new JSONObject().put("id", id).put("code", code)
                            .put("verified", false).put("type", request.param("type")));
                    return ok(new JSONObject().put("verification_code_id", id));
                }
            }
        });

        server.route("POST /user/verify_code/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject sent = account.getJSONObject("codes").optJSONObject(String.valueOf(request.param("phone")));
                if (sent == null || !String.valueOf(sent.getInt("id")).equals(request.param("verification_code_id"))
                        || !sent.getString("code").equals(request.param("verification_code"))) {
                    return status(2, "验证码错误");
                }
                sent.put("verified", true);
                return status(0, "");
            }
        });

        server.route("POST /user/register/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String phone = request.param("phone");
                synchronized (account) {
                    JSONObject sent = account.getJSONObject("codes").optJSONObject(String.valueOf(phone));
                    if (sent == null || !sent.getBoolean("verified")) {
                        return status(2, "手机号未验证");
                    }
                    if (findByPhone(account, phone) != null) {
                        return status(4, "该手机号已注册");
                    }
                    int id = account.getInt("next_user_id");
                    account.put("next_user_id", id + 1);
                    String name = request.param("user_name");
                    account.getJSONArray("users").put(new JSONObject().put("user_id", id).put("telephone", phone)
                            .put("password", request.param("password"))
                            .put("user_name", name == null || name.isEmpty() ? "用户" + phone.substring(7) : name)
                            .put("icon_url", "").put("grade", "").put("gender", "").put("qq", request.param("qq"))
                            .put("secret_id", "s" + id).put("certify", 0).put("fclover_level", 0).put("account_balance", 0)
                            .put("install_id", request.param("install_id")));
                    account.getJSONObject("codes").remove(phone);
                    return status(0, "");
                }
            }
        });

        // A new password with the SMS code (login_type 1), or the phone bound to user_id (type 2).
        server.route("POST /user/login_by_code/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String phone = request.param("phone");
                synchronized (account) {
                    JSONObject sent = account.getJSONObject("codes").optJSONObject(String.valueOf(phone));
                    if (sent == null || !sent.getString("code").equals(request.param("verification_code"))) {
                        return status(2, "验证码错误");
                    }
                    JSONObject user = "2".equals(request.param("login_type"))
                            ? findById(account, request.param("user_id")) : findByPhone(account, phone);
                    if (user == null) {
                        return status(1, "用户不存在");
                    }
                    user.put("telephone", phone).put("password", request.param("password")).put("install_id", request.param("install_id"));
                    account.getJSONObject("codes").remove(phone);
                    return status(0, "");
                }
            }
        });

        server.route("POST /user/login/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject user = findByPhone(account, request.param("phone"));
                if (user == null || !user.getString("password").equals(request.param("password"))) {
                    return status(3, "手机号或密码错误");
                }
                return ok(profile(user));
            }
        });

        StubServer.Endpoint profile = new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject user = findById(account, request.param("user_id"));
                return user == null ? status(1, "用户不存在") : ok(profile(user));
            }
        };
        server.route("GET /user/profile/", profile);
        server.route("GET /user/stats/", profile);

        server.route("POST /user/upload_avatar/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject user = findById(account, request.param("user_id"));
                String avatar = request.param("avatar");
                if (user == null || avatar == null || Base64.getDecoder().decode(avatar).length == 0) {
                    return status(1, "上传失败");
                }
                synchronized (account) {
                    int version = account.getJSONObject("avatars").optJSONObject(request.param("user_id")) == null ? 1
                            : account.getJSONObject("avatars").getJSONObject(request.param("user_id")).getInt("version") + 1;
                    account.getJSONObject("avatars").put(request.param("user_id"),
                            new JSONObject().put("data", avatar).put("version", version));
                    String url = "http://" + request.headers.get("host") + "/user/avatar/" + request.param("user_id")
                            + ".jpg?v=" + version;
                    user.put("icon_url", url);
                    return ok(new JSONObject().put("icon_url", url));
                }
            }
        });

        server.route("GET /user/avatar/*", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String id = request.path.substring("/user/avatar/".length()).replace(".jpg", "");
                JSONObject avatar = account.getJSONObject("avatars").optJSONObject(id);
                return avatar == null ? new StubServer.Reply(404, "text/plain", "no avatar")
                        : StubServer.Reply.bytes("image/jpeg", Base64.getDecoder().decode(avatar.getString("data")));
            }
        });

        server.route("POST /feedback/submit/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return status(1, "反馈内容不能为空");
                }
                synchronized (account) {
                    account.getJSONArray("feedback").put(new JSONObject().put("user_id", request.param("user_id"))
                            .put("content", content).put("contact", request.param("contact"))
                            .put("type", request.param("type")));
                }
                return status(0, "");
            }
        });

        // The user's messages of one type, newest first as stored; the unread ones count, then read
        // (a peek, the app's message sync, leaves them unread).
        server.route("GET /message/list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONArray list = new JSONArray();
                int unread = 0;
                synchronized (account) {
                    JSONArray messages = account.getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject message = messages.getJSONObject(i);
                        if (String.valueOf(message.getInt("user_id")).equals(request.param("user_id"))
                                && String.valueOf(message.getInt("type")).equals(request.param("type"))) {
                            list.put(new JSONObject(message.toString()));
                            unread += message.getBoolean("read") ? 0 : 1;
                            message.put("read", message.getBoolean("read") || request.param("peek") == null);
                        }
                    }
                }
                return ok(new JSONObject().put("unread", unread).put("list", list));
            }
        });
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject(user.toString());
        profile.remove("password");
        return profile;
    }

    static JSONObject findByPhone(JSONObject account, String phone) throws Exception {
        JSONArray users = account.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("telephone").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject findById(JSONObject account, String userId) throws Exception {
        JSONArray users = account.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (String.valueOf(users.getJSONObject(i).getInt("user_id")).equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
