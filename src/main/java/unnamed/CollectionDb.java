package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

/**
 * The user's local store, one database file per store name and user: the photographed questions,
 * the posts the user replied to and the notebook collections.
 */
public class CollectionDb extends SQLiteOpenHelper {

    private CollectionDb(Context context, String name) {
        super(context.getApplicationContext(), name, null, 1);
    }

    public static CollectionDb open(Context context, String name, int userId) {
        return new CollectionDb(context, name + "_" + userId + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY AUTOINCREMENT, image_path TEXT, time INTEGER,"
                + " user_id INTEGER, install_id TEXT, state INTEGER, question_status INTEGER,"
                + " search_result_question_id INTEGER, video_state INTEGER DEFAULT -1, video_path TEXT)");
        db.execSQL("CREATE TABLE post (post_id INTEGER PRIMARY KEY, reply_id INTEGER, replys_count INTEGER)");
        db.execSQL("CREATE TABLE collection (collection_id INTEGER PRIMARY KEY, question_id INTEGER,"
                + " post_id INTEGER, delete_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a photographed question; returns its row id, or -1. */
    public long insertQuestion(Question question) {
        ContentValues values = new ContentValues();
        values.put("image_path", question.getImagePath());
        values.put("time", question.getTime());
        values.put("user_id", question.getUserId());
        values.put("install_id", question.getInstallId());
        values.put("state", question.getState());
        values.put("question_status", question.getAnswerStatus().questionStatus);
        values.put("search_result_question_id", question.getSearchResultQuestionId());
        return getWritableDatabase().insert("question", null, values);
    }

    /** The notebook collection of the question or post, or null. */
    public Collection find(Question question, Post post) {
        long questionId = question == null ? -1 : question.getSearchResultQuestionId();
        long postId = post == null ? -1 : post.getPostId();
        return readCollection("(question_id > 0 AND question_id = ?) OR (post_id > 0 AND post_id = ?)",
                new String[]{String.valueOf(questionId), String.valueOf(postId)});
    }

    public Collection findById(long collectionId) {
        return readCollection("collection_id = ?", new String[]{String.valueOf(collectionId)});
    }

    private Collection readCollection(String where, String[] args) {
        Cursor cursor = getReadableDatabase().query("collection", new String[]{"collection_id", "delete_status"},
                where, args, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Collection collection = new Collection();
            collection.setCollectionId(cursor.getLong(0));
            collection.setDeleteStatus(cursor.getInt(1));
            return collection;
        } finally {
            cursor.close();
        }
    }

    /** The tutoring video state stored with the question, -1 when none. */
    public int getVideoState(Question question) {
        Cursor cursor = getReadableDatabase().query("question", new String[]{"video_state"}, "image_path = ?",
                new String[]{question.getImagePath()}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** The tutoring video stored for the search result in the given state, or null. */
    public String getVideoPath(long searchResultQuestionId, int videoState) {
        Cursor cursor = getReadableDatabase().query("question", new String[]{"video_path"},
                "search_result_question_id = ? AND video_state = ?",
                new String[]{String.valueOf(searchResultQuestionId), String.valueOf(videoState)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Remembers a post the user replied to, with the reply's id. */
    public void add(Post post, long replyId) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPostId());
        values.put("reply_id", replyId);
        values.put("replys_count", post.getReplysCount());
        getWritableDatabase().insertWithOnConflict("post", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(Post post) {
        ContentValues values = new ContentValues();
        values.put("replys_count", post.getReplysCount());
        getWritableDatabase().update("post", values, "post_id = ?", new String[]{String.valueOf(post.getPostId())});
    }
}
