package stubserver;

import static stubserver.StubServer.Reply.ok;

import org.json.JSONObject;

/**
 * What the main screen asks at start: the feature config (the home banner, the teachers-first
 * switch) and whether a newer version than the app's is out. Seed key "start".
 */
class StartEndpoints {

    static void register(final StubServer server) {
        server.route("GET /config/features/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject features;
                synchronized (server.state) {
                    features = new JSONObject(server.state.getJSONObject("start").getJSONObject("features").toString());
                }
                JSONObject banner = features.getJSONObject("banner");
                banner.put("valid", banner.optString("content").length() > 0);
                banner.put("url", "http://" + request.headers.get("host") + banner.getString("url"));
                return ok(features);
            }
        });
        server.route("GET /update/check/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject latest;
                synchronized (server.state) {
                    latest = new JSONObject(server.state.getJSONObject("start").getJSONObject("update").toString());
                }
                latest.put("has_update", compare(latest.getString("version"), request.param("version")) > 0);
                return ok(latest);
            }
        });
    }

    /** Compares dotted versions number by number; a missing version is the oldest. */
    static int compare(String a, String b) {
        if (b == null) {
            return 1;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
