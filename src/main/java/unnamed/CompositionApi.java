package unnamed;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The composition library's calls to the server: main page, topic lists, search, and the user's
 * collected compositions. Each reply goes to the listeners as text.
 */
public class CompositionApi {

    /**
     * Every call appends its own path, each ending in "/", to this base.
     */
    private static final String URL = ObtezoUtils.BASE_URL + "/composition/";

    private static CompositionApi instance;

    /**
     * Synchronized, so racing first calls still create only one instance.
     */
    public static synchronized CompositionApi getInstance() {
        if (instance == null) {
            instance = new CompositionApi();
        }
        return instance;
    }

    /** Hot compositions and hot keywords. */
    public void fetchMainPage(RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {
        send(Request.Method.GET, "get_main_page/", listener, errorListener);
    }

    /** One page of a topic list; condition joins the filter codes with "_", lastId is "0" or the cursor. */
    public void requestCompositionList(int compositionType, String condition, String lastId,
                                       RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {
        send(Request.Method.GET, "get_paper_list/", listener, errorListener,
                "type", String.valueOf(compositionType), "condition", condition, "last_id", lastId);
    }

    /**
     * Same paging and condition as requestCompositionList, with key in place of the type.
     */
    public void searchCompositions(String key, String condition, String lastId,
                                   RequestCallbacks.ResponseListener<String> listener, RequestCallbacks.ErrorListener errorListener) {
        send(Request.Method.GET, "search_paper/", listener, errorListener,
                "key", key, "condition", condition, "last_id", lastId);
    }

    /** Whether the user has collected the composition: data.collect_status 1 or 0. */
    public void requestCollectStatus(String paperId, RequestCallbacks.ResponseListener<String> listener,
                                     RequestCallbacks.ErrorListener errorListener) {
        // The user id is read at each call, so it always belongs to the current user.
        send(Request.Method.GET, "get_collect_status/", listener, errorListener,
                "user_id", UserInfo.getInstance().userID, "paper_id", paperId);
    }

    /** Collects the composition, or takes it out of the collection book when collect is false. */
    public void collect(String paperId, boolean collect, RequestCallbacks.ResponseListener<String> listener,
                        RequestCallbacks.ErrorListener errorListener) {
        // The flag goes to the server as "1" to collect and "0" to remove.
        send(Request.Method.POST, "collect_paper/", listener, errorListener,
                "user_id", UserInfo.getInstance().userID, "paper_id", paperId, "collect", collect ? "1" : "0");
    }

    /** One page of the user's collection book, newest first. */
    public void requestCollectionList(String lastId, RequestCallbacks.ResponseListener<String> listener,
                                      RequestCallbacks.ErrorListener errorListener) {
        send(Request.Method.GET, "get_collect_list/", listener, errorListener,
                "user_id", UserInfo.getInstance().userID, "last_id", lastId);
    }

    /**
     * keysAndValues alternates key and value, so it must have an even length. The LinkedHashMap
     * keeps the order given.
     */
    private void send(int method, String path, RequestCallbacks.ResponseListener<String> listener,
                      RequestCallbacks.ErrorListener errorListener, String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Only queued here; the reply or error reaches the listeners later.
        NetworkManager.getInstance().add(new ApiRequest(method, URL + path, params, listener, errorListener));
    }
}
