package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * Hands a loaded page of comments (what 719) to its fragment on the main thread.
 */
public class CommentHandler extends Handler {

    final TeacherCommentFragment fragment;

    public CommentHandler(TeacherCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 719 is handled. The page is passed on before the fragment's loading flag is
        // cleared.
        if (msg.what == 719) {
            TeacherCommentFragment.dispatchLoadResult(fragment, msg);
            TeacherCommentFragment.setLoading(fragment, false);
        }
    }
}
