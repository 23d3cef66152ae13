package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's calls to its own server that block until the reply comes. Its calls are added with
 * the screens that use them.
 */
public class AccountApi {

    private static AccountApi instance;

    private AccountApi() {
    }

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /** Runs the thread that makes the call. */
    public void execute(Thread thread) {
        thread.start();
    }

    /** A page of a simple post's answers: mode 1 from the start, 2 after firstId. */
    public String loadPostAnswers(long postId, int mode, long firstId) {
        return get("/post/answers/?post_id=" + postId + "&mode=" + mode + "&first_id=" + firstId);
    }

    /** A page of a post's answers between the loaded ends: mode 1 from the start, 2 the next. */
    public String loadAnswers(String pushId2, long postId, int mode, long firstId, long lastId) {
        return get("/post/answers/?post_id=" + postId + "&mode=" + mode + "&first_id=" + firstId
                + "&last_id=" + lastId + "&push_id=" + encode(pushId2));
    }

    /** Adds (action 0) or removes (1) the question or post in the user's notebook. */
    public String updateCollection(Question question, Post post, Collection collection, int action) {
        return get("/note/update/?user_id=" + UserInfo.getInstance().getUserId() + "&action=" + action
                + "&question_id=" + (question == null ? 0 : question.getSearchResultQuestionId())
                + "&post_id=" + (post == null ? 0 : post.getPostId())
                + "&note_id=" + (collection == null ? 0 : collection.getCollectionId()));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The reply's body, or null when the call fails. */
    private String get(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ObtezoUtils.BASE_URL + pathAndQuery).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AppLogger.error("AccountApi", "call failed: " + pathAndQuery, e);
            return null;
        }
    }
}
