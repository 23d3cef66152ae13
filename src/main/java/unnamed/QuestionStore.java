package unnamed;

import android.content.Context;
import android.database.Cursor;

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
        CollectionDb db = CollectionDb.open(context, "video_storage", UserInfo.getInstance().getUserId());
        try {
            Cursor cursor = db.getReadableDatabase().query("question",
                    new String[]{"image_path", "time", "user_id", "install_id", "question_status"},
                    "search_result_question_id = ?", new String[]{String.valueOf(post.getSearchResultQuestionId())},
                    null, null, "time DESC");
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Question question = new Question(cursor.getString(0), cursor.getLong(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getInt(4));
                question.setSearchResultQuestionId(post.getSearchResultQuestionId());
                return question;
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }
}
