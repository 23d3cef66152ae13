package unnamed;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.UnsupportedEncodingException;

/**
 * Holds the app's one Volley request queue, made on first use from the application context, and
 * reads replies it has cached.
 */
public class NetworkManager {

    /**
     * Made lazily under the class lock, so there is only ever one instance.
     */
    private static NetworkManager instance;

    private RequestQueue queue;

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Built from the application context so that no activity is held. It is made at most once,
     * even with calls from several threads.
     */
    private synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(LeshangxueApplication.getAppContext());
        }
        return queue;
    }

    /** Queues the request; its listeners are called on the main thread. */
    public void add(Request<?> request) {
        getQueue().add(request);
    }

    /** The body of the reply cached under key (see CachedRequest.setCacheKey), or null. */
    public String getCache(String key) {
        Cache.Entry entry = getQueue().getCache().get(key);
        if (entry == null || entry.data == null) {
            return null;
        }
        try {
            // Uses the charset from the cached headers, or UTF-8 when none is given.
            return new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // For an unknown charset name, the platform's default charset is used instead.
            return new String(entry.data);
        }
    }
}
