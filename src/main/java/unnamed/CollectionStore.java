package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Saves notebook collections into the user's collection store.
 */
public class CollectionStore {

    private static final CollectionStore instance = new CollectionStore();

    public static CollectionStore getInstance() {
        return instance;
    }

    public void save(Collection collection) {
        Context context = LeshangxueApplication.getAppContext();
        CollectionDb db = CollectionDb.open(context, context.getString(R.string.Mine_MyPosts_Collected),
                UserInfo.getInstance().getUserId());
        try {
            ContentValues values = new ContentValues();
            values.put("collection_id", collection.getCollectionId());
            values.put("question_id", collection.getQuestion() == null ? -1 : collection.getQuestion().getSearchResultQuestionId());
            values.put("post_id", collection.getPost() == null ? -1 : collection.getPost().getPostId());
            values.put("delete_status", collection.getDeleteStatus());
            db.getWritableDatabase().insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }
}
