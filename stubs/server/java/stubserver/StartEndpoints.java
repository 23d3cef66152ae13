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
    static int compare(String version, String other) {
        if (other == null) {
            return 1;
        }
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part != otherPart) {
                return part < otherPart ? -1 : 1;
            }
        }
        return 0;
    }
}
