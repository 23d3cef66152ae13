package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Sends a photographed question to the server as a post, off the main thread, and tells the
 * callback on the main thread; a refusal or a failure is also shown as a toast.
 */
public class PostSubmitter {

    public interface PostSubmitCallback {
        void onSuccess(Post post);

        void onFailure(Post post);

        void onStart();
    }

    private final BackActionBarActivity activity;
    private final PostSubmitCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PostSubmitter(BackActionBarActivity activity, PostSubmitCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void submit(final String content, final String imagePath, final boolean correction) {
        callback.onStart();
        activity.showProgressDialog("正在提交...");
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                byte[] image = null;
                try {
                    image = Files.readAllBytes(new File(imagePath).toPath());
                } catch (Exception e) {
                    AppLogger.error("PostSubmitter", "can't read " + imagePath + ": " + e);
                }
                final String reply = image == null ? null : AccountApi.getInstance().submitQuestion(content, image, correction);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        Post post = null;
                        try {
                            if (ResponseChecker.getStatus(reply) == 0) {
                                post = new Post(new JSONObject(ResponseChecker.getData(reply)));
                            }
                        } catch (Exception e) {
                            AppLogger.error("PostSubmitter", "unreadable reply: " + reply);
                        }
                        if (post != null) {
                            callback.onSuccess(post);
                        } else {
                            String msg = reply == null ? null : ResponseChecker.getMessage(reply);
                            ToastUtil.show(msg == null || msg.isEmpty() ? "提交失败,请检查网络" : msg);
                            callback.onFailure(null);
                        }
                    }
                });
            }
        });
    }
}
