package stubserver;

import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.status;
import static stubserver.StubServer.Reply.statusObject;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Orders to pay (consume records) and the wallet balance. An order is made for an amount in fen
 * and a channel, answered with what that channel's flow needs, and kept under "pay.orders" until
 * the app deletes it after a failed payment. Replies are [{"status","msg"}, data].
 */
class PayEndpoints {

    private static final List<String> CHANNELS = Arrays.asList("alipay", "wechat", "wpay", "cmb");
    private static final String RECORDS = "/pay_interface/consume_records/";

    static void register(final StubServer server) {
        server.route("POST " + RECORDS, new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String channel = request.param("channel");
                int amount = Integer.parseInt(request.param("amount"));
                if (!CHANNELS.contains(channel)) {
                    return status(1, "不支持的支付方式");
                }
                if (amount <= 0) {
                    return status(2, "支付金额不正确");
                }
                JSONObject order = new JSONObject();
                synchronized (server.state) {
                    JSONObject pay = server.state.getJSONObject("pay");
                    int id = pay.getInt("next_id");
                    pay.put("next_id", id + 1);
                    order.put("consume_record", String.valueOf(id));
                    order.put("order_no", pay.getString("order_prefix") + id);
                    order.put("total_fee", amount);
                    order.put("channel", channel);
                    order.put("pay_type", request.param("pay_type"));
                    order.put("user_id", request.param("user_id"));
                    order.put("title", request.params.containsKey("description") ? request.param("description") : "账户充值");
                    order.put("type", 1);
                    order.put("create_time", System.currentTimeMillis() / 1000);
                    pay.getJSONObject("orders").put(String.valueOf(id), order);
                }
                JSONObject reply = new JSONObject(order.toString());
                String orderNo = order.getString("order_no");
                if (channel.equals("alipay")) {
                    reply.put("pay_info", "out_trade_no=\"" + orderNo + "\"&subject=\"" + order.getString("title")
                            + "\"&total_fee=\"" + amount / 100.0 + "\"");
                } else if (channel.equals("wpay")) {
                    reply.put("pay_code", String.format("%04d", amount / 100));
                } else if (channel.equals("wechat")) {
                    String nonce = md5(orderNo + System.nanoTime()).substring(0, 16);
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    reply.put("prepay_id", "wx" + orderNo);
                    reply.put("nonce_str", nonce);
                    reply.put("timestamp", timestamp);
                    reply.put("sign", md5("noncestr=" + nonce + "&prepayid=wx" + orderNo + "&timestamp=" + timestamp).toUpperCase());
                } else {
                    reply.put("cmb_url", "http://" + request.headers.get("host") + "/pay_interface/cmb_pay/");
                    reply.put("para", "order_no=" + orderNo + "&amount=" + amount);
                }
                return ok(reply);
            }
        });

        // A payment that failed: the app deletes its order.
        server.route("DELETE " + RECORDS + "*", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String id = request.path.substring(RECORDS.length()).replace("/", "");
                synchronized (server.state) {
                    if (server.state.getJSONObject("pay").getJSONObject("orders").remove(id) == null) {
                        return status(1, "订单不存在");
                    }
                }
                return status(0, "");
            }
        });

        // The CMB bank-card page the pay screen opens, for an order the server holds.
        server.route("GET /pay_interface/cmb_pay/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject found = null;
                synchronized (server.state) {
                    JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
                    for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
                        JSONObject order = orders.getJSONObject(ids.next());
                        if (order.getString("order_no").equals(request.param("order_no"))) {
                            found = order;
                        }
                    }
                }
                String body = found == null ? "<p>订单不存在</p>"
                        : "<p>招商银行一网通支付</p><p>订单号 " + found.getString("order_no") + "</p><p>金额 "
                        + found.getInt("total_fee") / 100.0 + " 元</p>";
                return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"></head><body>" + body
                        + "<a href=\"javascript:obtezo.cmbCallback()\">返回</a></body></html>");
            }
        });

        // The user's wallet (see WalletEndpoints.userAccount); its balance in fen.
        server.route("GET /pay_interface/wallet/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject account;
                synchronized (server.state) {
                    account = WalletEndpoints.userAccount(server, String.valueOf(request.param("user_id")),
                            request.headers.get("host"));
                }
                return StubServer.Reply.json(statusObject(0, "").put("data", new JSONObject().put("user_account", account)));
            }
        });
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
