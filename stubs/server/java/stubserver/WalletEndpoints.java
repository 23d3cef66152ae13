package stubserver;

import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.status;
import static stubserver.StubServer.Reply.statusObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The wallet (seed key "wallet"). Coupons (红包) are kept under "wallet.coupons" with their user,
 * value in fen and expiry (seconds); a red-packet activity under "wallet.red_packet_activities"
 * belongs to one user and, opened once, adds its coupons to that user's. A balance is computed:
 * the opening balance (pay.balances and wallet.opening_balances) plus the user's paid top-ups
 * (pay.orders marked paid by the channel's notice) less the spending under "wallet.expenses",
 * where a tutoring bill's payment and refund are recorded. Tutoring bills are computed from the
 * finished sessions in whiteboard.records and the teacher's price; their state is kept under
 * "wallet.bills". Replies are [{"status","msg"}, data...].
 */
public class WalletEndpoints {

    private static final String WHITE_BOARD = "/white_board/";

    static void register(final StubServer server) {
        registerRecords(server);
        registerBills(server);
        // Opens a red packet: its coupons go into its user's wallet. Red-packet activity ids
        // start with "rp", which keeps this prefix off the other /white_board/ paths.
        server.route("GET " + WHITE_BOARD + "rp*", new StubServer.Endpoint() {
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
                    JSONArray kinds = activity.optJSONArray("coupons") == null ? new JSONArray()
                            : activity.getJSONArray("coupons");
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
                    data.put("items", given).put("instruction", activity.optString("instruction"));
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

    private static final int SECONDS_PER_MINUTE = 60;

    /** The user's balance in fen. */
    public static int balance(StubServer server, String user) throws Exception {
        int balance = server.state.getJSONObject("pay").getJSONObject("balances").optInt(user, 0)
                + wallet(server).getJSONObject("opening_balances").optInt(user, 0);
        for (JSONObject order : paidOrders(server, user)) {
            balance += order.getInt("total_fee");
        }
        for (JSONObject expense : expenses(server, user)) {
            balance -= expense.getInt("amount");
        }
        return balance;
    }

    /** The user's orders still waiting to be paid. */
    static int unpaidOrders(StubServer server, String user) throws Exception {
        int count = 0;
        JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
        for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
            JSONObject order = orders.getJSONObject(ids.next());
            if (user.equals(order.optString("user_id")) && !order.optBoolean("paid")) {
                count++;
            }
        }
        return count;
    }

    /** The wallet's user_account: balance, membership, coupons, unpaid orders and the package banner. */
    static JSONObject userAccount(StubServer server, String user, String host) throws Exception {
        JSONObject wallet = wallet(server);
        String deadline = wallet.getJSONObject("members").optString(user, "");
        int days = 0;
        if (!deadline.isEmpty()) {
            long end = LocalDate.parse(deadline).atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond();
            days = (int) Math.max(0, (end - now() + 86399) / 86400);
        }
        int packageMinutes = 0;
        boolean hasPackages = false;
        JSONArray packages = wallet.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            if (String.valueOf(packages.getJSONObject(i).get("user_id")).equals(user)) {
                hasPackages = true;
                packageMinutes += packages.getJSONObject(i).getInt("remain_minutes");
            }
        }
        JSONObject packageStatus = new JSONObject().put("is_show", 1)
                .put("msg", hasPackages ? "你的辅导套餐还剩" + packageMinutes + "分钟" : "购买1对1辅导套餐，辅导更优惠")
                .put("next_url", "http://" + host + "/white_board/packages/")
                .put("show_history", hasPackages ? 1 : 0);
        return new JSONObject().put("remain_balance", balance(server, user))
                .put("member_user", days > 0 ? 1 : 0).put("member_remain_days", days)
                .put("member_deadline", days > 0 ? deadline : "")
                .put("red_packet_num", validCoupons(server, user))
                .put("unpaid_orders", unpaidOrders(server, user))
                .put("package_status", packageStatus);
    }

    private static List<JSONObject> paidOrders(StubServer server, String user) throws Exception {
        List<JSONObject> paid = new ArrayList<JSONObject>();
        JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
        for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
            JSONObject order = orders.getJSONObject(ids.next());
            if (user.equals(order.optString("user_id")) && order.optBoolean("paid")) {
                paid.add(order);
            }
        }
        return paid;
    }

    private static List<JSONObject> expenses(StubServer server, String user) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = wallet(server).getJSONArray("expenses");
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).get("user_id")).equals(user)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** Sorts newest first by the time key, then by id. */
    private static void newestFirst(List<JSONObject> list, final String timeKey, final String idKey) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byTime = Long.compare(b.optLong(timeKey), a.optLong(timeKey));
                return byTime != 0 ? byTime : b.optString(idKey).compareTo(a.optString(idKey));
            }
        });
    }

    private static void registerRecords(final StubServer server) {
        // The channel's notice that an order was paid, as Alipay, WeChat, BXPay or CMB send it to
        // the merchant's server: the top-up then counts in the balance.
        server.route("POST /pay_interface/notify/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
                    for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
                        JSONObject order = orders.getJSONObject(ids.next());
                        if (order.getString("order_no").equals(request.param("order_no"))) {
                            if (order.optBoolean("paid")) {
                                return status(2, "订单已支付");
                            }
                            order.put("paid", true).put("pay_time", now());
                            return status(0, "");
                        }
                    }
                }
                return status(1, "订单不存在");
            }
        });

        // A page of the user's paid top-ups, newest first, created before the cursor (0: newest).
        server.route("GET /pay_interface/charge_records/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                long cursor = Long.parseLong(request.param("cursor"));
                JSONArray page = new JSONArray();
                int balance;
                synchronized (server.state) {
                    balance = balance(server, user);
                    List<JSONObject> orders = paidOrders(server, user);
                    newestFirst(orders, "create_time", "consume_record");
                    int pageSize = wallet(server).getInt("page_size");
                    long last = -1;
                    for (JSONObject order : orders) {
                        long time = order.optLong("create_time");
                        if (cursor != 0 && time >= cursor) {
                            continue;
                        }
                        // A page never splits records of one second, which is the next cursor.
                        if (page.length() >= pageSize && time != last) {
                            break;
                        }
                        last = time;
                        page.put(new JSONObject().put("order_no", order.getString("order_no"))
                                .put("amount", order.getInt("total_fee")).put("create_time", time)
                                .put("pay_type", order.getString("channel")).put("title", order.getString("title"))
                                .put("type", order.getInt("type")));
                    }
                }
                return StubServer.Reply.json(new JSONArray().put(statusObject(0, ""))
                        .put(new JSONObject().put("remain_balance", balance)).put(page));
            }
        });

        // A page of the user's spending, newest first: with the ids of the last class (type 1)
        // and other records loaded, only older ones of each kind (0: none of it loaded yet).
        server.route("GET /pay_interface/expenses/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                int lastClass = Integer.parseInt(request.param("last_class_id"));
                int lastCommon = Integer.parseInt(request.param("last_common_id"));
                JSONArray page = new JSONArray();
                JSONObject account;
                synchronized (server.state) {
                    account = userAccount(server, user, request.headers.get("host"));
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject expense : expenses(server, user)) {
                        int bound = expense.getInt("type") == 1 ? lastClass : lastCommon;
                        if (bound == 0 || expense.getInt("id") < bound) {
                            found.add(expense);
                        }
                    }
                    newestFirst(found, "time", "id");
                    int pageSize = wallet(server).getInt("page_size");
                    for (int i = 0; i < found.size() && i < pageSize; i++) {
                        JSONObject e = found.get(i);
                        page.put(new JSONObject().put("id", e.getInt("id")).put("type", e.getInt("type"))
                                .put("title", e.getString("title")).put("amount", e.getInt("amount")).put("time", e.getLong("time")));
                    }
                }
                return StubServer.Reply.json(new JSONArray().put(statusObject(0, ""))
                        .put(new JSONObject().put("remain_balance", account.getInt("remain_balance"))
                                .put("member_user", account.getInt("member_user"))).put(page));
            }
        });

        // Page (from 0) of the user's bought tutoring packages, newest first.
        server.route("GET /white_board/package_records/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                int pageIndex = Integer.parseInt(request.param("page"));
                JSONArray records = new JSONArray();
                boolean more;
                synchronized (server.state) {
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    JSONArray packages = wallet(server).getJSONArray("packages");
                    for (int i = 0; i < packages.length(); i++) {
                        if (String.valueOf(packages.getJSONObject(i).get("user_id")).equals(user)) {
                            found.add(packages.getJSONObject(i));
                        }
                    }
                    newestFirst(found, "buy_time", "id");
                    int pageSize = wallet(server).getInt("page_size");
                    for (int i = pageIndex * pageSize; i < found.size() && i < (pageIndex + 1) * pageSize; i++) {
                        records.put(found.get(i));
                    }
                    more = found.size() > (pageIndex + 1) * pageSize;
                }
                return ok(new JSONObject().put("label", more ? "上拉加载更多" : "没有更多记录了").put("records", records));
            }
        });

        // The tutoring packages on sale, the page the wallet's banner opens.
        server.route("GET /white_board/packages/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>1对1辅导套餐</title></head><body>");
                synchronized (server.state) {
                    JSONArray onSale = wallet(server).getJSONArray("packages_on_sale");
                    for (int i = 0; i < onSale.length(); i++) {
                        JSONObject p = onSale.getJSONObject(i);
                        html.append("<p>").append(p.getString("title")).append(" ").append(p.getInt("minutes"))
                                .append("分钟 ").append(p.getInt("price") / 100.0).append("元</p>");
                    }
                }
                return StubServer.Reply.html(html.append("</body></html>").toString());
            }
        });

        // How to buy a prepaid card, from the seed's text.
        server.route("GET /pay_interface/prepaid_card_help/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>如何购买充值卡</title></head><body>");
                synchronized (server.state) {
                    JSONArray steps = wallet(server).getJSONArray("prepaid_card_help");
                    for (int i = 0; i < steps.length(); i++) {
                        html.append("<p>").append(i + 1).append(". ").append(steps.getString(i)).append("</p>");
                    }
                }
                return StubServer.Reply.html(html.append("</body></html>").toString());
            }
        });
    }

    /** The bill of a finished session of the user, or null: one item, its minutes at the teacher's price. */
    private static JSONObject bill(StubServer server, String user, int trainingId) throws Exception {
        JSONArray records = server.state.getJSONObject("whiteboard").getJSONArray("records");
        JSONObject record = null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getInt("tutor_record_id") == trainingId && String.valueOf(r.get("student_id")).equals(user)) {
                record = r;
            }
        }
        if (record == null) {
            return null;
        }
        JSONObject teacher = WhiteboardEndpoints.findTeacher(server, record.getInt("user_id"));
        long duration = record.getLong("duration");
        int minutes = (int) ((duration + SECONDS_PER_MINUTE - 1) / SECONDS_PER_MINUTE);
        int perMinute = (int) Math.round(Double.parseDouble(teacher.getString("price")) * 100);
        JSONObject state = wallet(server).getJSONObject("bills").optJSONObject(String.valueOf(trainingId));
        int status = state == null ? 0 : state.getInt("status");
        JSONObject item = new JSONObject().put("item_id", trainingId).put("title", "辅导费 " + minutes + "分钟")
                .put("amount", minutes * perMinute)
                .put("detail", "老师：" + teacher.getString("name") + "，时长" + minutes + "分钟，单价"
                        + perMinute / 100.0 + "元/分钟，" + (status == 0 ? "待确认" : status == 1 ? "已支付" : "已退款"));
        return new JSONObject().put("training_id", trainingId).put("teacher_user_id", teacher.getInt("id"))
                .put("teacher_name", teacher.getString("name")).put("duration", duration)
                .put("amount", minutes * perMinute).put("status", status)
                .put("remain_balance", balance(server, user)).put("items", new JSONArray().put(item));
    }

    private static void addExpense(StubServer server, String user, int type, String title, int amount) throws Exception {
        JSONObject wallet = wallet(server);
        int id = wallet.getInt("next_expense_id");
        wallet.put("next_expense_id", id + 1);
        wallet.getJSONArray("expenses").put(new JSONObject().put("id", id).put("user_id", Integer.parseInt(user))
                .put("type", type).put("title", title).put("amount", amount).put("time", now()));
    }

    private static void registerBills(final StubServer server) {
        server.route("GET /white_board/bill/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    JSONObject bill = bill(server, request.param("user_id"), Integer.parseInt(request.param("training_id")));
                    return bill == null ? status(1, "账单不存在") : ok(bill);
                }
            }
        });

        // Confirming pays the bill from the balance.
        server.route("POST /white_board/bill/confirm/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                String trainingId = request.param("training_id");
                synchronized (server.state) {
                    JSONObject bill = bill(server, user, Integer.parseInt(trainingId));
                    if (bill == null) {
                        return status(1, "账单不存在");
                    }
                    if (bill.getInt("status") != 0) {
                        return status(2, "账单已确认");
                    }
                    if (bill.getInt("remain_balance") < bill.getInt("amount")) {
                        return status(3, "余额不足，请先充值");
                    }
                    addExpense(server, user, 1, "1对1辅导 " + bill.getString("teacher_name"), bill.getInt("amount"));
                    wallet(server).getJSONObject("bills").put(trainingId, new JSONObject().put("status", 1));
                    return ok(new JSONObject().put("remain_balance", balance(server, user)));
                }
            }
        });

        server.route("GET /white_board/bill/item/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    JSONObject bill = bill(server, request.param("user_id"), Integer.parseInt(request.param("item_id")));
                    return bill == null ? status(1, "账单不存在") : ok(bill.getJSONArray("items").getJSONObject(0));
                }
            }
        });

        // A paid item's refund goes back to the balance.
        server.route("POST /white_board/bill/refund/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String user = request.param("user_id");
                String itemId = request.param("item_id");
                synchronized (server.state) {
                    JSONObject bill = bill(server, user, Integer.parseInt(itemId));
                    if (bill == null) {
                        return status(1, "账单不存在");
                    }
                    if (bill.getInt("status") != 1) {
                        return status(2, bill.getInt("status") == 0 ? "请先确认账单" : "已经退款了");
                    }
                    addExpense(server, user, 1, "辅导退款 " + bill.getString("teacher_name"), -bill.getInt("amount"));
                    wallet(server).getJSONObject("bills").put(itemId, new JSONObject().put("status", 2));
                    return ok(new JSONObject().put("remain_balance", balance(server, user)));
                }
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
}
