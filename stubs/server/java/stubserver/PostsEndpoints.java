package stubserver;

import static stubserver.StubServer.Reply.fail;
import static stubserver.StubServer.Reply.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The square's endpoints: posts by board and by user, a post and its replies, new posts and
 * replies, and who follows whom. State: the seed's "square" (follows as [from, to], posts, replies,
 * next_id); its users are the account's ("account.users"), whoever registered.
 */
class PostsEndpoints {

    private static final int PAGE = 10;

    static void register(final StubServer server) {
        final JSONObject square = server.state.optJSONObject("square");
        try {
            square.put("users", server.state.getJSONObject("account").getJSONArray("users"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        server.route("POST /post/get_posts/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    int type = Integer.parseInt(request.param("type"));
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject post : list(square, "posts")) {
                        if (type == 100 || (type == 103 ? post.getInt("solve_status") == 1 : post.getInt("board") == type)) {
                            found.add(post);
                        }
                    }
                    return ok(postPage(square, found, Long.parseLong(request.param("last_post_id"))));
                }
            }
        });

        server.route("POST /post/get_user_posts/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    int userId = Integer.parseInt(request.param("user_id"));
                    boolean answered = "2".equals(request.param("mode"));
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject post : list(square, "posts")) {
                        if (answered ? repliedBy(square, post.getLong("post_id"), userId) : post.getInt("user_id") == userId) {
                            found.add(post);
                        }
                    }
                    return ok(postPage(square, found, Long.parseLong(request.param("last_post_id"))));
                }
            }
        });

        server.route("POST /post/get_post/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    JSONObject post = findPost(square, Long.parseLong(request.param("post_id")));
                    return post == null ? fail("问题不存在") : ok(present(square, post));
                }
            }
        });

        server.route("POST /post/get_replies/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    long postId = Long.parseLong(request.param("post_id"));
                    if (findPost(square, postId) == null) {
                        return fail("问题不存在");
                    }
                    long after = Long.parseLong(request.param("after_id"));
                    long before = Long.parseLong(request.param("before_id"));
                    List<JSONObject> replies = new ArrayList<JSONObject>();
                    for (JSONObject reply : list(square, "replies")) {
                        long id = reply.getLong("reply_id");
                        if (reply.getLong("post_id") == postId && (before > 0 ? id < before : id > after)) {
                            replies.add(reply);
                        }
                    }
                    // Before a reply: the nearest ones before it; else the first ones after.
                    int from = before > 0 ? Math.max(0, replies.size() - PAGE) : 0;
                    JSONArray page = new JSONArray();
                    for (JSONObject reply : replies.subList(from, Math.min(replies.size(), from + PAGE))) {
                        page.put(new JSONObject().put("post_id", reply.getLong("reply_id"))
                                .put("content", reply.getString("content"))
                                .put("user", user(square, reply.getInt("user_id"))));
                    }
                    return ok(page);
                }
            }
        });

        server.route("POST /post/add_reply/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    long postId = Long.parseLong(request.param("post_id"));
                    String content = request.param("content").trim();
                    if (user(square, parseId(request.param("user_id"))) == null) {
                        return fail("请先登录");
                    }
                    if (findPost(square, postId) == null) {
                        return fail("问题不存在");
                    }
                    if (content.isEmpty()) {
                        return fail("回复内容不能为空");
                    }
                    long id = nextId(square);
                    square.getJSONArray("replies").put(new JSONObject().put("reply_id", id).put("post_id", postId)
                            .put("user_id", parseId(request.param("user_id"))).put("content", content));
                    return ok(new JSONObject().put("reply_id", id));
                }
            }
        });

        server.route("POST /post/add_post/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    int userId = parseId(request.param("user_id"));
                    String content = request.param("content").trim();
                    String image = request.param("image");
                    if (user(square, userId) == null) {
                        return fail("请先登录");
                    }
                    if (content.isEmpty() && image.isEmpty()) {
                        return fail("请描述你的问题或拍下题目");
                    }
                    JSONArray helpers = new JSONArray();
                    for (String helper : request.param("helpers").split(",")) {
                        if (!helper.isEmpty()) {
                            helpers.put(Integer.parseInt(helper));
                        }
                    }
                    JSONObject post = new JSONObject().put("post_id", nextId(square)).put("post_type", 0)
                            .put("board", Integer.parseInt(request.param("board"))).put("user_id", userId)
                            .put("content", content).put("solve_status", 0).put("helpers", helpers).put("image", image);
                    square.getJSONArray("posts").put(post);
                    return ok(present(square, post));
                }
            }
        });

        server.route("POST /user/get_friend_list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    boolean fans = "2".equals(request.param("relationship"));
                    int account = Integer.parseInt(request.param("account_id"));
                    int last = Integer.parseInt(request.param("last_user_id"));
                    List<Integer> ids = new ArrayList<Integer>();
                    JSONArray follows = square.getJSONArray("follows");
                    for (int i = 0; i < follows.length(); i++) {
                        JSONArray follow = follows.getJSONArray(i);
                        if (follow.getInt(fans ? 1 : 0) == account && follow.getInt(fans ? 0 : 1) > last) {
                            ids.add(follow.getInt(fans ? 0 : 1));
                        }
                    }
                    Collections.sort(ids);
                    JSONArray page = new JSONArray();
                    for (int id : ids.subList(0, Math.min(ids.size(), PAGE))) {
                        page.put(user(square, id));
                    }
                    return ok(page);
                }
            }
        });
    }

    private static int parseId(String id) {
        return id == null || id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    private static long nextId(JSONObject square) throws Exception {
        long id = square.getLong("next_id");
        square.put("next_id", id + 1);
        return id;
    }

    private static List<JSONObject> list(JSONObject square, String key) throws Exception {
        JSONArray array = square.getJSONArray(key);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** The user as the square shows one (id and name); null when there is none. */
    static JSONObject user(JSONObject square, int userId) throws Exception {
        for (JSONObject user : list(square, "users")) {
            if (user.getInt("user_id") == userId) {
                return new JSONObject().put("user_id", userId).put("user_name", user.getString("user_name"));
            }
        }
        return null;
    }

    static JSONObject findPost(JSONObject square, long postId) throws Exception {
        for (JSONObject post : list(square, "posts")) {
            if (post.getLong("post_id") == postId) {
                return post;
            }
        }
        return null;
    }

    private static boolean repliedBy(JSONObject square, long postId, int userId) throws Exception {
        for (JSONObject reply : list(square, "replies")) {
            if (reply.getLong("post_id") == postId && reply.getInt("user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    /** A post as the app reads it: its author and reply count filled in. */
    private static JSONObject present(JSONObject square, JSONObject post) throws Exception {
        int count = 0;
        for (JSONObject reply : list(square, "replies")) {
            if (reply.getLong("post_id") == post.getLong("post_id")) {
                count++;
            }
        }
        return new JSONObject().put("post_id", post.getLong("post_id")).put("post_type", post.getInt("post_type"))
                .put("content", post.getString("content")).put("user", user(square, post.getInt("user_id")))
                .put("replys_count", count).put("solve_status", post.getInt("solve_status"));
    }

    /** The newest posts older than lastPostId (0: the newest of all), a page of them. */
    private static JSONArray postPage(JSONObject square, List<JSONObject> posts, long lastPostId) throws Exception {
        Collections.sort(posts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("post_id"), a.optLong("post_id"));
            }
        });
        JSONArray page = new JSONArray();
        for (JSONObject post : posts) {
            if (page.length() < PAGE && (lastPostId == 0 || post.getLong("post_id") < lastPostId)) {
                page.put(present(square, post));
            }
        }
        return page;
    }
}
