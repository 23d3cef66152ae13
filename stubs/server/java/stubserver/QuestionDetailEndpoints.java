package stubserver;

import static stubserver.PostsEndpoints.findPost;
import static stubserver.PostsEndpoints.user;
import static stubserver.StubServer.Reply.fail;
import static stubserver.StubServer.Reply.statusObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Question detail: the seek-help bar's offer, the mistake notebook (collect and remove, kept per
 * user), a posted question's answers page by page (the square's replies to it), feedback on a
 * search's answer (once per user and answer), and a photo submitted for correction, which becomes
 * a post on the square with its photo served. State: the seed's "question_detail" (seek_help,
 * notebooks by user id, next_note_id, feedback) and, for posts and answers, "square" (its users the
 * account's).
 */
class QuestionDetailEndpoints {

    private static final int PAGE = 10;
    /** The square's board of photos sent for correction. */
    private static final int CORRECTION_BOARD = 101;

    static void register(final StubServer server) {
        final JSONObject detail = server.state.optJSONObject("question_detail");
        final JSONObject square = server.state.optJSONObject("square");

        server.route("GET /post/get_seek_help_info/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                return StubServer.Reply.json(statusObject(0, "")
                        .put("data", detail.getJSONObject("seek_help")));
            }
        });

        server.route("POST /note/update_collection/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (detail) {
                    String userId = request.param("user_id");
                    if (userId == null || userId.isEmpty()) {
                        return fail("请先登录");
                    }
                    long questionId = Long.parseLong(request.param("question_id"));
                    long postId = Long.parseLong(request.param("post_id"));
                    long noteId = Long.parseLong(request.param("note_id"));
                    JSONObject notebooks = detail.getJSONObject("notebooks");
                    if (!notebooks.has(userId)) {
                        notebooks.put(userId, new JSONArray());
                    }
                    JSONArray notebook = notebooks.getJSONArray(userId);
                    long now = System.currentTimeMillis() / 1000;
                    JSONObject found = null;
                    int foundAt = -1;
                    for (int i = 0; i < notebook.length(); i++) {
                        JSONObject note = notebook.getJSONObject(i);
                        if (noteId > 0 ? note.getLong("note_id") == noteId
                                : note.getLong("question_id") == questionId && note.getLong("post_id") == postId) {
                            found = note;
                            foundAt = i;
                        }
                    }
                    if ("1".equals(request.param("action"))) {
                        if (found == null) {
                            return fail("错题本里没有这道题");
                        }
                        notebook.remove(foundAt);
                        return ok("已移出错题本", new JSONObject(found.toString()).put("update_time", now).put("status", 1));
                    }
                    if (questionId <= 0 && postId <= 0) {
                        return fail("没有可收藏的题目");
                    }
                    if (found == null) {
                        long id = detail.getLong("next_note_id");
                        detail.put("next_note_id", id + 1);
                        found = new JSONObject().put("note_id", id).put("question_id", questionId).put("post_id", postId)
                                .put("create_time", now).put("update_time", now).put("status", 0);
                        notebook.put(found);
                    }
                    return ok("已收藏到错题本", found);
                }
            }
        });

        StubServer.Endpoint answers = new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    long postId = Long.parseLong(request.param("post_id"));
                    if (findPost(square, postId) == null) {
                        return fail("问题不存在");
                    }
                    // A simple post pages after first_id (its last answer held), others after last_id.
                    String after = request.param(request.path.contains("get_post_answers") ? "first_id" : "last_id");
                    long afterId = "2".equals(request.param("mode")) ? Long.parseLong(after) : 0;
                    JSONArray page = new JSONArray();
                    JSONArray replies = square.getJSONArray("replies");
                    for (int i = 0; i < replies.length() && page.length() < PAGE; i++) {
                        JSONObject reply = replies.getJSONObject(i);
                        if (reply.getLong("post_id") == postId && reply.getLong("reply_id") > afterId) {
                            page.put(new JSONObject().put("id", reply.getLong("reply_id"))
                                    .put("content", reply.getString("content"))
                                    .put("user", user(square, reply.getInt("user_id")))
                                    .put("resolve_status", reply.optInt("resolve_status")));
                        }
                    }
                    return ok("", page);
                }
            }
        };
        server.route("POST /post/get_post_answers/", answers);
        server.route("POST /post/get_answers/", answers);

        server.route("POST /question/answer_feedback/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (detail) {
                    JSONArray feedback = detail.getJSONArray("feedback");
                    String key = request.param("user_id") + "/" + request.param("question_id") + "/" + request.param("answer_id");
                    for (int i = 0; i < feedback.length(); i++) {
                        if (feedback.getJSONObject(i).getString("key").equals(key)) {
                            return StubServer.Reply.json(statusObject(29, "此题已反馈"));
                        }
                    }
                    if (request.param("tags").isEmpty() && request.param("content").trim().isEmpty()) {
                        return StubServer.Reply.json(statusObject(1, "反馈内容为空"));
                    }
                    feedback.put(new JSONObject().put("key", key).put("tags", request.param("tags"))
                            .put("content", request.param("content")).put("feedback_state", request.param("feedback_state")));
                    return StubServer.Reply.json(statusObject(0, ""));
                }
            }
        });

        server.route("POST /post/submit_question/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (square) {
                    int userId = request.param("user_id").isEmpty() ? 0 : Integer.parseInt(request.param("user_id"));
                    if (user(square, userId) == null) {
                        return fail("请先登录");
                    }
                    if (request.param("image").isEmpty()) {
                        return fail("请拍下题目");
                    }
                    long id = square.getLong("next_id");
                    square.put("next_id", id + 1);
                    JSONObject post = new JSONObject().put("post_id", id).put("post_type", 0).put("board", CORRECTION_BOARD)
                            .put("user_id", userId).put("content", request.param("content").trim()).put("solve_status", 0)
                            .put("helpers", new JSONArray()).put("image", request.param("image"))
                            .put("correction", "1".equals(request.param("correction")));
                    square.getJSONArray("posts").put(post);
                    return ok("", new JSONObject().put("post_id", id).put("post_type", 0).put("content", post.getString("content"))
                            .put("user", user(square, userId)).put("replys_count", 0).put("solve_status", 0)
                            .put("photo_url", "http://" + request.headers.get("host") + "/post/photo/" + id + ".jpg").put("shared_url", "/post/share/" + id));
                }
            }
        });

        server.route("GET /post/photo/*", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                String name = request.path.substring("/post/photo/".length()).replace(".jpg", "");
                JSONObject post = findPost(square, Long.parseLong(name));
                if (post == null || post.optString("image").isEmpty()) {
                    return new StubServer.Reply(404, "text/plain", "no such photo");
                }
                return StubServer.Reply.bytes("image/jpeg", Base64.getDecoder().decode(post.getString("image")));
            }
        });
    }

    /** Whether the bank question is in the user's notebook. */
    static boolean inNotebook(StubServer server, String userId, long questionId) throws Exception {
        JSONObject detail = server.state.getJSONObject("question_detail");
        synchronized (detail) {
            JSONArray notebook = detail.getJSONObject("notebooks").optJSONArray(userId == null ? "" : userId);
            for (int i = 0; notebook != null && i < notebook.length(); i++) {
                if (notebook.getJSONObject(i).getLong("question_id") == questionId) {
                    return true;
                }
            }
            return false;
        }
    }

    private static StubServer.Reply ok(String msg, Object data) throws Exception {
        return StubServer.Reply.json(new JSONArray().put(statusObject(0, msg)).put(data));
    }
}
