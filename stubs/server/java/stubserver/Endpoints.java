package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The endpoints of the server stand-in, area by area.
 */
class Endpoints {

    static void register(final StubServer server) {
        PhotoSearchEndpoints.register(server);
        PayEndpoints.register(server);
        PostsEndpoints.register(server);
        PersonalEndpoints.register(server);
        // The help page: its questions from the seed, and a link that asks the app to call the service line.
        server.route("GET /help/", new StubServer.Endpoint() {
            @Override
            public StubServer.Reply handle(StubServer.Request request) throws Exception {
                JSONObject help = server.state.getJSONObject("help");
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(help.getString("title")).append("</title></head><body>");
                JSONArray items = help.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    html.append("<h3>").append(item.getString("q")).append("</h3><p>").append(item.getString("a")).append("</p>");
                }
                html.append("<a href=\"javascript:obtezo.callPhone()\">").append(help.getString("call")).append("</a></body></html>");
                return StubServer.Reply.html(html.toString());
            }
        });
        WhiteboardEndpoints.register(server);
        CompositionEndpoints.register(server);
        StartEndpoints.register(server);
        TeacherScreensEndpoints.register(server);
        QuestionDetailEndpoints.register(server);
        MallEndpoints.register(server);
        TeachersEndpoints.register(server);
        WalletEndpoints.register(server);
    }
}
