package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The wallet (seed key "wallet"): coupons (红包) and the red packets that give them. Coupons are
 * kept under "wallet.coupons" with their user, value in fen and expiry (seconds); a red-packet
 * activity under "wallet.red_packet_activities" belongs to one user and, opened once, adds its
 * coupons to that user's. Replies are [{"status","msg"}, data].
 */
class WalletEndpoints {

    private static final String WHITE_BOARD = "/white_board/";

    static void register(final StubServer server) {
        // Opens a red packet: its coupons go into its user's wallet.
        server.route("GET " + WHITE_BOARD + "*", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String rest = request.path.substring(WHITE_BOARD.length());
                if (!rest.endsWith("/red_packets/")) {
                    return new StubServer.Reply(404, "text/plain", "not found");
                }
                String id = rest.substring(0, rest.length() - "/red_packets/".length());
                JSONObject data = new JSONObject();
                synchronized (server.state) {
                    JSONObject wallet = wallet(server);
                    JSONObject activity = wallet.getJSONObject("red_packet_activities").optJSONObject(id);
                    if (activity == null) {
                        return status(1, "红包活动不存在");
                    }
                    if (activity.getBoolean("opened")) {
                        return status(2, "红包已经领取过了");
                    }
                    activity.put("opened", true);
                    long now = now();
                    JSONArray given = new JSONArray();
                    JSONArray kinds = activity.getJSONArray("coupons");
                    for (int i = 0; i < kinds.length(); i++) {
                        JSONObject kind = kinds.getJSONObject(i);
                        int couponId = wallet.getInt("next_coupon_id");
                        wallet.put("next_coupon_id", couponId + 1);
                        JSONObject coupon = new JSONObject().put("id", couponId)
                                .put("user_id", activity.get("user_id")).put("title", kind.getString("title"))
                                .put("amount", kind.getInt("amount"))
                                .put("expire_time", now + kind.getLong("days") * 86400);
                        wallet.getJSONArray("coupons").put(coupon);
                        given.put(couponJson(coupon));
                    }
                    data.put("items", given).put("instruction", activity.getString("instruction"));
                }
                return ok(data);
            }
        });

        // A page of the user's coupons: type 0 those still good, soonest to expire first, after
        // the cursor; type 1 the expired ones, latest first, before the cursor (0: first page).
        server.route("GET /pay_interface/red_packets/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                final boolean expired = "1".equals(request.param("type"));
                long cursor = Long.parseLong(request.param("cursor"));
                long now = now();
                List<JSONObject> found = new ArrayList<JSONObject>();
                int pageSize;
                synchronized (server.state) {
                    JSONObject wallet = wallet(server);
                    pageSize = wallet.getInt("page_size");
                    JSONArray coupons = wallet.getJSONArray("coupons");
                    for (int i = 0; i < coupons.length(); i++) {
                        JSONObject coupon = coupons.getJSONObject(i);
                        long expire = coupon.getLong("expire_time");
                        if (!String.valueOf(coupon.get("user_id")).equals(user) || coupon.optBoolean("used")
                                || (expired ? expire >= now : expire < now)) {
                            continue;
                        }
                        if (cursor == 0 || (expired ? expire < cursor : expire > cursor)) {
                            found.add(coupon);
                        }
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int byTime = Long.compare(a.optLong("expire_time"), b.optLong("expire_time"));
                        return byTime != 0 ? (expired ? -byTime : byTime) : a.optInt("id") - b.optInt("id");
                    }
                });
                // A page never splits coupons of one expire_time, which is the next page's cursor.
                JSONArray items = new JSONArray();
                for (int i = 0; i < found.size(); i++) {
                    if (i >= pageSize && found.get(i).getLong("expire_time") != found.get(i - 1).getLong("expire_time")) {
                        break;
                    }
                    items.put(couponJson(found.get(i)));
                }
                return ok(new JSONObject().put("items", items));
            }
        });
    }

    /** How many coupons the user can still use. */
    static int validCoupons(StubServer server, String user) throws Exception {
        int count = 0;
        JSONArray coupons = wallet(server).getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (String.valueOf(coupon.get("user_id")).equals(user) && !coupon.optBoolean("used")
                    && coupon.getLong("expire_time") >= now()) {
                count++;
            }
        }
        return count;
    }

    static JSONObject wallet(StubServer server) throws Exception {
        return server.state.getJSONObject("wallet");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject couponJson(JSONObject coupon) throws Exception {
        return new JSONObject().put("id", coupon.getInt("id")).put("title", coupon.getString("title"))
                .put("amount", coupon.getInt("amount")).put("expire_time", coupon.getLong("expire_time"));
    }

    static JSONObject statusObject(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    static StubServer.Reply status(int status, String msg) throws Exception {
        return StubServer.Reply.json(new JSONArray().put(statusObject(status, msg)));
    }

    static StubServer.Reply ok(Object data) throws Exception {
        return StubServer.Reply.json(new JSONArray().put(statusObject(0, "")).put(data));
    }
}
