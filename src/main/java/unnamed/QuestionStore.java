package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Questions and posts kept on the device.
 */
public class QuestionStore {

    private static final QuestionStore instance = new QuestionStore();

    public static QuestionStore getInstance() {
        return instance;
    }

    /** The stored copy of the post; posts are not kept on the device, so none. */
    public Post loadPost(long postId, Context context) {
        return null;
    }

    /** The photographed question the post was asked from, or null. */
    public Question loadQuestion(Post post, Context context) {
        if (post == null || post.getSearchResultQuestionId() <= 0) {
            return null;
        }
        CollectionDb db = CollectionDb.getInstance(context, "video_storage", UserInfo.getInstance().userID);
        try {
            return db.findQuestion(post.getSearchResultQuestionId());
        } finally {
            db.close();
        }
    }
}
