package stubserver;

import static stubserver.StubServer.Reply.ok;
import static stubserver.StubServer.Reply.status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The mall (seed key "mall"): its pages for the app's WebView (the index of goods, the user's
 * record of exchanges, the task page), which call the app through its JavaScript bridges "mall"
 * and "obtezo"; exchanging a good for study coins, taken from the user's account_balance under
 * "account.users"; and the lottery's latest winners. The pages know the user by the user_id
 * cookie the app sets. Replies of the calls are [{"status","msg"}, data].
 */
class MallEndpoints {

    static void register(final StubServer server) {
        server.route("GET /get_mall_index/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                StringBuilder html = new StringBuilder(head("商城"));
                synchronized (server.state) {
                    JSONObject user = user(server, cookie(request, "user_id"));
                    int balance = user == null ? 0 : user.optInt("account_balance");
                    if (user == null) {
                        html.append("<p><a href=\"javascript:mall.login()\">登录后兑换商品</a></p>");
                    } else {
                        html.append("<p>").append(user.getString("user_name")).append("，你有 <b id=\"balance\">")
                                .append(balance).append("</b> 学币</p>");
                    }
                    html.append("<p><a href=\"javascript:mall.goToUserTask()\">做任务赚学币</a> · ")
                            .append("<a href=\"javascript:mall.goToQuestionSquare()\">去广场答题</a> · ")
                            .append("<span id=\"task_dot\"></span></p><ul>");
                    JSONArray goods = server.state.getJSONObject("mall").getJSONArray("goods");
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject item = goods.getJSONObject(i);
                        int price = item.getInt("virtual_money");
                        JSONObject who = new JSONObject().put("user_type", user == null ? 0 : 1)
                                .put("exchange", user != null && balance >= price ? 1 : 0);
                        String detail = new JSONArray().put(who).put(item).toString()
                                .replace("&", "&amp;").replace("'", "&#39;");
                        html.append("<li>").append(item.getString("title")).append(" ").append(price)
                                .append(" 学币 <button class=\"detail\" data-detail='").append(detail)
                                .append("' onclick=\"mall.showDetail(this.getAttribute('data-detail'))\">兑换</button></li>");
                    }
                }
                html.append("</ul><script>function hasTaskRedPoint(show){document.getElementById('task_dot')"
                        + ".innerHTML=show?'●':'';}</script></body></html>");
                return StubServer.Reply.html(html.toString());
            }
        });

        server.route("GET /get_mall_record/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                StringBuilder html = new StringBuilder(head("我的物品"));
                String userId = cookie(request, "user_id");
                synchronized (server.state) {
                    if (user(server, userId) == null) {
                        html.append("<p><a href=\"javascript:obtezo.login()\">登录后查看</a></p>");
                    } else {
                        html.append("<ul>");
                        int count = 0;
                        JSONArray orders = server.state.getJSONObject("mall").getJSONArray("orders");
                        for (int i = orders.length() - 1; i >= 0; i--) {
                            JSONObject order = orders.getJSONObject(i);
                            if (order.getString("user_id").equals(userId)) {
                                html.append("<li class=\"order\">").append(order.getString("title")).append(" -")
                                        .append(order.getInt("virtual_money")).append(" 学币 ")
                                        .append(order.getString("status")).append("</li>");
                                count++;
                            }
                        }
                        html.append("</ul>").append(count == 0 ? "<p>还没有兑换过物品</p>" : "");
                    }
                }
                return StubServer.Reply.html(html.append("</body></html>").toString());
            }
        });

        server.route("GET /get_user_task/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                StringBuilder html = new StringBuilder(head("我的任务"));
                html.append("<p id=\"user\"></p><ul>");
                synchronized (server.state) {
                    JSONArray tasks = server.state.getJSONObject("mall").getJSONArray("tasks");
                    for (int i = 0; i < tasks.length(); i++) {
                        JSONObject task = tasks.getJSONObject(i);
                        html.append("<li>").append(task.getString("kind").equals("daily") ? "[每日] " : "[新手] ")
                                .append(task.getString("title")).append(" +").append(task.getInt("coins"))
                                .append(" 学币</li>");
                    }
                }
                html.append("</ul><p><a href=\"javascript:obtezo.gotoActivity(0)\">去拍题</a></p>")
                        .append("<script>function showUser(data){var u=JSON.parse(data);")
                        .append("document.getElementById('user').innerHTML=u.login_state=='login'?u.user_name:'未登录';}")
                        .append("obtezo.getUserData(JSON.stringify([{}, 'showUser']));</script></body></html>");
                return StubServer.Reply.html(html.toString());
            }
        });

        server.route("POST /mall/submit_order/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (server.state) {
                    JSONObject mall = server.state.getJSONObject("mall");
                    JSONObject user = user(server, request.param("user_id"));
                    JSONObject item = null;
                    JSONArray goods = mall.getJSONArray("goods");
                    for (int i = 0; i < goods.length(); i++) {
                        if (String.valueOf(goods.getJSONObject(i).getInt("goods_id")).equals(request.param("goods_id"))) {
                            item = goods.getJSONObject(i);
                        }
                    }
                    if (user == null) {
                        return status(1, "请先登录");
                    }
                    if (item == null) {
                        return status(2, "商品不存在");
                    }
                    if (blank(request.param("user_name")) || blank(request.param("telephone")) || blank(request.param("qq"))
                            || (item.getInt("type") == 1 && blank(request.param("address")))) {
                        return status(3, "信息不完整");
                    }
                    int price = item.getInt("virtual_money");
                    int balance = user.optInt("account_balance");
                    if (balance < price) {
                        return status(4, "学币不足");
                    }
                    user.put("account_balance", balance - price);
                    int id = mall.getInt("next_order_id");
                    mall.put("next_order_id", id + 1);
                    JSONObject order = new JSONObject().put("order_id", id).put("user_id", request.param("user_id"))
                            .put("goods_id", item.getInt("goods_id")).put("title", item.getString("title"))
                            .put("virtual_money", price).put("user_name", request.param("user_name"))
                            .put("telephone", request.param("telephone")).put("qq", request.param("qq"))
                            .put("address", request.param("address")).put("note", request.param("note"))
                            .put("status", "审核中");
                    mall.getJSONArray("orders").put(order);
                    return ok(order);
                }
            }
        });

        // The latest ten winners, newest first; the list goes as a string, as the app reads it.
        server.route("POST /mall/lottery_list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                List<JSONObject> winners = new ArrayList<JSONObject>();
                synchronized (server.state) {
                    JSONArray lottery = server.state.getJSONObject("mall").getJSONArray("lottery");
                    for (int i = 0; i < lottery.length(); i++) {
                        winners.add(lottery.getJSONObject(i));
                    }
                }
                Collections.sort(winners, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("time").compareTo(a.optString("time"));
                    }
                });
                JSONArray top = new JSONArray();
                for (int i = 0; i < winners.size() && i < 10; i++) {
                    top.put(winners.get(i));
                }
                return ok(top.toString());
            }
        });
    }

    private static String head(String title) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>";
    }

    /** A cookie of the request, or null. */
    static String cookie(StubServer.Request request, String name) {
        String header = request.headers.get("cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    /** The account of the user with this id, or null. */
    private static JSONObject user(StubServer server, String userId) throws Exception {
        return PersonalEndpoints.findById(server.state.getJSONObject("account"), userId);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
