package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The composition library (语文作文): main page, topic lists and search filtered by the condition
 * string and paged by the last id, a composition's page, and each user's collected compositions.
 * State: the "composition" key of the seed; collections are kept per user_id.
 */
class CompositionEndpoints {

    private static final int PAGE_SIZE = 3;

    /** The paper fields that each place of a condition string filters, by topic type (0: search). */
    private static final String[][] CONDITION_FIELDS = {
            {"grade", "genre", "words"}, {"year", "exam"}, {"genre", "words"},
            {"grade", "genre", "words"}, {"grade", "genre", "words"}};

    static void register(final StubServer server) {
        final JSONObject state = server.state.optJSONObject("composition");

        server.route("GET /composition/get_main_page/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (state) {
                    JSONArray hot = new JSONArray();
                    JSONArray ids = state.getJSONArray("hot");
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject paper = findPaper(state, ids.getString(i));
                        hot.put(item(request, paper.getInt("id"), paper));
                    }
                    return ok(new JSONObject().put("hot_paper", hot).put("hot_query", state.getJSONArray("hot_query")));
                }
            }
        });
        server.route("GET /composition/get_paper_list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                int type = Integer.parseInt(request.param("type"));
                if (type < 1 || type >= CONDITION_FIELDS.length) {
                    return fail(2);
                }
                return papers(state, request, type, null);
            }
        });
        server.route("GET /composition/search_paper/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                return papers(state, request, 0, request.param("key").trim());
            }
        });
        server.route("GET /composition/paper/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (state) {
                    JSONObject paper = findPaper(state, request.param("paper_id"));
                    if (paper == null) {
                        return new StubServer.Reply(404, "text/plain", "no such composition");
                    }
                    return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + paper.getString("title")
                            + "</title></head><body><h2>" + paper.getString("title") + "</h2><p>"
                            + paper.getString("content") + "</p></body></html>");
                }
            }
        });
        server.route("GET /composition/get_collect_status/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (state) {
                    boolean collected = collectIndex(userCollections(state, request.param("user_id")), request.param("paper_id")) >= 0;
                    return ok(new JSONObject().put("collect_status", collected ? 1 : 0));
                }
            }
        });
        server.route("POST /composition/collect_paper/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (state) {
                    String user = request.param("user_id");
                    String paperId = request.param("paper_id");
                    if (user == null || user.isEmpty()) {
                        return fail(1);
                    }
                    if (findPaper(state, paperId) == null) {
                        return fail(2);
                    }
                    JSONArray records = userCollections(state, user);
                    int index = collectIndex(records, paperId);
                    if ("1".equals(request.param("collect")) && index < 0) {
                        int id = state.optInt("collect_seq") + 1;
                        state.put("collect_seq", id);
                        records.put(new JSONObject().put("id", id).put("paper_id", paperId));
                    } else if ("0".equals(request.param("collect")) && index >= 0) {
                        records.remove(index);
                    }
                    return ok(new JSONObject());
                }
            }
        });
        server.route("GET /composition/get_collect_list/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                synchronized (state) {
                    JSONArray records = userCollections(state, request.param("user_id"));
                    int lastId = Integer.parseInt(request.param("last_id"));
                    JSONArray page = new JSONArray();
                    for (int i = records.length() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
                        JSONObject record = records.getJSONObject(i);
                        if (lastId == 0 || record.getInt("id") < lastId) {
                            page.put(item(request, record.getInt("id"), findPaper(state, record.getString("paper_id"))));
                        }
                    }
                    return ok(new JSONObject().put("paper", page));
                }
            }
        });
    }

    /** One page of papers of the type (0: all) that match the condition and the key, newest first. */
    private static StubServer.Reply papers(JSONObject state, StubServer.Request request, int type, String key) throws Exception {
        String[] fields = CONDITION_FIELDS[type];
        String[] values = request.param("condition").split("_", -1);
        if (values.length != fields.length) {
            return fail(3);
        }
        int lastId = Integer.parseInt(request.param("last_id"));
        JSONArray page = new JSONArray();
        synchronized (state) {
            JSONArray papers = state.getJSONArray("papers");
            for (int i = papers.length() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
                JSONObject paper = papers.getJSONObject(i);
                boolean match = (type == 0 || paper.getInt("type") == type) && (lastId == 0 || paper.getInt("id") < lastId)
                        && (key == null || paper.getString("title").contains(key) || paper.getString("content").contains(key));
                for (int f = 0; f < fields.length && match; f++) {
                    match = matches(paper, fields[f], values[f]);
                }
                if (match) {
                    page.put(item(request, paper.getInt("id"), paper));
                }
            }
        }
        return ok(new JSONObject().put("paper", page));
    }

    private static boolean matches(JSONObject paper, String field, String value) throws Exception {
        if (value.isEmpty() || "不限".equals(value)) {
            return true;
        }
        if ("words".equals(field)) {
            int words = paper.getInt("words");
            String[] range = value.split("-");
            return range.length == 2 ? words >= Integer.parseInt(range[0]) && words < Integer.parseInt(range[1])
                    : words >= Integer.parseInt(value);
        }
        // A grade option is either a school year (三年级) or a school stage (初中).
        return value.equals(paper.optString(field)) || ("grade".equals(field) && value.equals(paper.optString("stage")));
    }

    /** A list row: its own id (the paging cursor) and the composition it names. */
    private static JSONObject item(StubServer.Request request, int id, JSONObject paper) throws Exception {
        return new JSONObject().put("id", String.valueOf(id)).put("paper_id", String.valueOf(paper.getInt("id")))
                .put("title", paper.getString("title"))
                .put("url", "http://" + request.headers.get("host") + "/composition/paper/?paper_id=" + paper.getInt("id"));
    }

    private static JSONObject findPaper(JSONObject state, String paperId) throws Exception {
        JSONArray papers = state.getJSONArray("papers");
        for (int i = 0; i < papers.length(); i++) {
            if (String.valueOf(papers.getJSONObject(i).getInt("id")).equals(paperId)) {
                return papers.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray userCollections(JSONObject state, String user) throws Exception {
        JSONObject collections = state.getJSONObject("collections");
        if (!collections.has(user)) {
            collections.put(user, new JSONArray());
        }
        return collections.getJSONArray(user);
    }

    private static int collectIndex(JSONArray records, String paperId) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("paper_id").equals(paperId)) {
                return i;
            }
        }
        return -1;
    }

    private static StubServer.Reply ok(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("meta", new JSONObject().put("status", 0)).put("data", data));
    }

    private static StubServer.Reply fail(int status) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("meta", new JSONObject().put("status", status)));
    }
}
