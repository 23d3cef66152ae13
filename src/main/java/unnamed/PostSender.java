package unnamed;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Sends a new post to the server and tells its listener how it went, on the main thread.
 */
public class PostSender {

    public interface Listener {
        void onPostCreate(Post newPost);

        void onPostSuccess(Post newPost);

        void onPostFailure(Post newPost);

        void onPostChanged(Post newPost);
    }

    private final Activity activity;
    private final Listener listener;

    public PostSender(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Posts content and the photo at imagePath (may be null) on board, asking the friends helperIds (joined by ','). */
    public void send(final int board, final String content, final String imagePath, final String helperIds) {
        final Post draft;
        try {
            draft = new Post(new JSONObject().put("content", content).put("user",
                    new JSONObject().put("user_id", UserInfo.getInstance().getUserId()).put("user_name", UserInfo.getInstance().getName())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        listener.onPostCreate(draft);
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String reply = AccountApi.getInstance().addPost(board, content, readImage(imagePath), helperIds);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Post sent = null;
                        if (ResponseChecker.getStatus(reply) == 0) {
                            try {
                                sent = new Post(new JSONArray(reply).getJSONObject(1));
                            } catch (Exception e) {
                                AppLogger.error("PostSender", "send: " + e);
                            }
                        }
                        if (sent != null) {
                            listener.onPostSuccess(sent);
                        } else {
                            String msg = ResponseChecker.getMessage(reply);
                            ToastUtil.show(msg == null || msg.length() == 0 ? "发送失败" : msg);
                            listener.onPostFailure(draft);
                        }
                    }
                });
            }
        });
    }

    private static byte[] readImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            AppLogger.error("PostSender", "readImage: " + e);
            return null;
        }
    }
}
