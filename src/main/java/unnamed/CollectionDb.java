/*
 * A SQLiteOpenHelper in which every row of the user tables carries a user_id, so one database file
 * can hold several users; the userId given at construction scopes all instance reads and writes.
 * getInstance() is one lazily made helper over collection.db with an empty user id, while the
 * other getInstance overloads make a new helper on each call. Messages come from the server
 * through sync, which replaces the stored unread ones inside a transaction. Posts and replies are
 * stored by add and paged back by queryReplies as Post objects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's local store, one SQLite database per name, its rows kept per user: the posts the user
 * took part in (my_posts), the replies the user made to them (my_replies), the photographed
 * questions (question) and the mistake-notebook collections (collection); the app-wide one
 * (getInstance()) also keeps the composition search history (SearchHistoryRecord's table).
 */
public class CollectionDb extends SQLiteOpenHelper {

    /**
     * The name is defined once so that onCreate and clearSearchHistory use the same table.
     */
    static final String SEARCH_HISTORY = "search_history";

    private static CollectionDb instance;

    /**
     * Every query and insert of an instance filters or stamps rows with this id; the app-wide
     * helper's id is empty.
     */
    private final String userId;

    private CollectionDb(Context context, String name, String userId) {
        // The application context keeps the helper from holding an activity. Version 1 means
        // onCreate runs once per new file, and onUpgrade is called only if this number rises.
        super(context.getApplicationContext(), name, null, 1);
        this.userId = userId;
    }

    /**
     * Synchronized so that two threads can't each create a helper on first use.
     */
    public static synchronized CollectionDb getInstance() {
        if (instance == null) {
            instance = new CollectionDb(LeshangxueApplication.getAppContext(), "collection.db", "");
        }
        return instance;
    }

    public static CollectionDb getInstance(Context context, String name, String userId) {
        // Not cached: each call builds a new helper over the named file.
        return new CollectionDb(context, name, userId);
    }

    /** The same, for a numeric user id. */
    public static CollectionDb getInstance(Context context, String name, int userId) {
        return getInstance(context, name, String.valueOf(userId));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (user_id, post_id) key keeps one copy of a post per user, which add relies on with
        // CONFLICT_IGNORE.
        db.execSQL("CREATE TABLE my_posts (user_id TEXT, post_id INTEGER, post_type INTEGER, content TEXT,"
                + " author_id INTEGER, author_name TEXT, replys_count INTEGER, solve_status INTEGER,"
                + " PRIMARY KEY (user_id, post_id))");
        // _id grows with each insert, which gives queryReplies its newest-first order.
        db.execSQL("CREATE TABLE my_replies (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                + " reply_id INTEGER, post_id INTEGER, state INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE question (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, image_path TEXT,"
                + " time INTEGER, install_id TEXT, state INTEGER, question_status INTEGER,"
                + " search_result_question_id INTEGER, video_state INTEGER DEFAULT -1, video_path TEXT,"
                + " feedback_answer_info TEXT, feedback_state INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE collection (user_id TEXT, collection_id INTEGER, question_id INTEGER, post_id INTEGER,"
                + " delete_status INTEGER, PRIMARY KEY (user_id, collection_id))");
        // This is the only table without user_id, so its history is shared by every user of the
        // file and cleared as a whole.
        db.execSQL("CREATE TABLE " + SEARCH_HISTORY + " (search_history_content TEXT, search_time INTEGER)");
        // Keyed by (user_id, key), so setState's REPLACE keeps one value per key.
        db.execSQL("CREATE TABLE state (user_id TEXT, key TEXT, value INTEGER, PRIMARY KEY (user_id, key))");
        db.execSQL("CREATE TABLE " + systemMessageTable() + " (user_id TEXT, type INTEGER, title TEXT, content TEXT)");
    }

    private static String systemMessageTable() {
        // The table name comes from a string resource, read through the application context.
        return LeshangxueApplication.getAppContext().getString(R.string.DB_COLLECT_SYSTEM_MESSAGE);
    }

    /** The rows of a table that belong to a user, from the app-wide database. */
    public static Cursor query(Context context, String table, String userId) {
        // Reads from the app-wide helper whatever context is passed, and returns an open cursor
        // that the caller must close.
        return getInstance().getReadableDatabase().query(table, null, "user_id = ?", new String[]{userId}, null, null, null);
    }

    /**
     * Keeps the logged-in user's unread messages of a type (3 system, 4 more) from the server in the
     * system-message table, in place of those kept before; MainActivity's message dot counts them.
     */
    public void sync(final int type) {
        final String user = UserInfo.getInstance().userID;
        // No logged-in user means no request is sent at all.
        if (user.isEmpty()) {
            return;
        }
        // The request runs asynchronously; the stored rows change only when a reply arrives, and
        // an error is only logged.
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/message/list/?peek=1&user_id=" + user + "&type=" + type)
                .responseListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        storeUnread(user, type, response);
                    }
                })
                .errorListener(new RequestCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.error("CollectionDb", "message sync: " + error);
                    }
                })
                .build());
    }

    private void storeUnread(String user, int type, String response) {
        // A reply with a non-zero status leaves the stored messages as they were.
        if (ResponseChecker.getStatus(response) != 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Parsed before the transaction starts, so malformed data fails without deleting
            // anything.
            JSONArray list = new JSONObject(ResponseChecker.getData(response)).getJSONArray("list");
            db.beginTransaction();
            // Replacing only this user's rows of this type keeps the other type's messages; for
            // example, syncing type 3 leaves stored type 4 rows alone.
            db.delete(systemMessageTable(), "user_id = ? AND type = ?", new String[]{user, String.valueOf(type)});
            for (int i = 0; i < list.length(); i++) {
                JSONObject message = list.getJSONObject(i);
                // Read messages are dropped, so the table ends up holding only unread ones.
                if (!message.optBoolean("read")) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", user);
                    values.put("type", type);
                    values.put("title", message.optString("title"));
                    values.put("content", message.optString("content"));
                    db.insert(systemMessageTable(), null, values);
                }
            }
            // Without this mark, as when a JSONException stops the loop, endTransaction rolls back
            // the delete and the earlier rows survive.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            AppLogger.error("CollectionDb", "message sync: " + e);
        } finally {
            // The check is needed because a parse failure can leave before beginTransaction, when
            // there is no transaction to end.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /** Whether the user has anything stored here. */
    public boolean hasRecords() {
        // Counts only this user's my_posts rows; any count above zero gives true.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "my_posts", "user_id = ?", new String[]{userId}) > 0;
    }

    /** Stops storing for the user until resume(). */
    public void pause() {
        setState("paused", 1);
    }

    public void resume() {
        setState("paused", 0);
    }

    private void setState(String key, int value) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("key", key);
        values.put("value", value);
        // REPLACE on the (user_id, key) key overwrites the earlier value, so pause and resume flip
        // a single row.
        getWritableDatabase().insertWithOnConflict("state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearSearchHistory() {
        // Empties the table for all users, since the table has no user_id.
        getWritableDatabase().delete(SEARCH_HISTORY, null, null);
    }

    /** Stores a photographed question; returns its row id, or -1. */
    public long insertQuestion(Question question) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("image_path", question.getImagePath());
        values.put("time", question.getTime());
        values.put("install_id", question.getInstallId());
        values.put("state", question.getState());
        values.put("question_status", question.getAnswerStatus().questionStatus);
        values.put("search_result_question_id", question.getSearchResultQuestionId());
        // video_state starts at -1 and feedback_state at 0 from the schema defaults; insert
        // returns -1 on failure.
        return getWritableDatabase().insert("question", null, values);
    }

    /** The photographed question the search result came from, newest first, or null. */
    public Question findQuestion(long searchResultQuestionId) {
        // With several rows for one search result, ordering by time descending makes the first row
        // the newest.
        Cursor cursor = getReadableDatabase().query("question",
                new String[]{"image_path", "time", "install_id", "question_status"},
                "user_id = ? AND search_result_question_id = ?", new String[]{userId, String.valueOf(searchResultQuestionId)},
                null, null, "time DESC");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Question question = new Question(cursor.getString(0), cursor.getLong(1), 0, cursor.getString(2), cursor.getInt(3));
            // The id isn't among the columns read, so it is set from the argument.
            question.setSearchResultQuestionId(searchResultQuestionId);
            return question;
        } finally {
            cursor.close();
        }
    }

    /** The notebook collection of the question or post, or null. */
    public Collection find(Question question, Post post) {
        // A missing question or post becomes -1, and the > 0 guards in the query keep -1 from
        // matching stored -1 values. For example, a null question with post 42 finds only a
        // collection whose post_id is 42.
        long questionId = question == null ? -1 : question.getSearchResultQuestionId();
        long postId = post == null ? -1 : post.getPostId();
        return readCollection("user_id = ? AND ((question_id > 0 AND question_id = ?) OR (post_id > 0 AND post_id = ?))",
                new String[]{userId, String.valueOf(questionId), String.valueOf(postId)});
    }

    public Collection findById(long collectionId) {
        return readCollection("user_id = ? AND collection_id = ?", new String[]{userId, String.valueOf(collectionId)});
    }

    /** Keeps the collection, over an earlier one of the same id. */
    public void saveCollection(Collection collection) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("collection_id", collection.getCollectionId());
        // -1 stands for a missing question or post, the value that find's guards skip.
        values.put("question_id", collection.getQuestion() == null ? -1 : collection.getQuestion().getSearchResultQuestionId());
        values.put("post_id", collection.getPost() == null ? -1 : collection.getPost().getPostId());
        values.put("delete_status", collection.getDeleteStatus());
        // REPLACE on (user_id, collection_id) makes a save with an existing id overwrite that row.
        getWritableDatabase().insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Collection readCollection(String where, String[] args) {
        Cursor cursor = getReadableDatabase().query("collection", new String[]{"collection_id", "delete_status"},
                where, args, null, null, null);
        try {
            // Only the first matching row is read, and only its id and delete status are filled
            // in.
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
        Cursor cursor = getReadableDatabase().query("question", new String[]{"video_state"}, "user_id = ? AND image_path = ?",
                new String[]{userId, question.getImagePath()}, null, null, null);
        try {
            // No row gives -1, the same value the schema stores when no video state was set.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** The tutoring video stored for the search result in the given state, or null. */
    public String getVideoPath(long searchResultQuestionId, int videoState) {
        Cursor cursor = getReadableDatabase().query("question", new String[]{"video_path"},
                "user_id = ? AND search_result_question_id = ? AND video_state = ?",
                new String[]{userId, String.valueOf(searchResultQuestionId), String.valueOf(videoState)}, null, null, null);
        try {
            // null when no row matches all three conditions.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records the user's reply replyId to post, keeping the post beside it. */
    public void add(Post post, long replyId) {
        SQLiteDatabase db = getWritableDatabase();
        // IGNORE leaves an existing row for the post untouched; update is what refreshes it.
        db.insertWithOnConflict("my_posts", null, postValues(post), SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues reply = new ContentValues();
        reply.put("user_id", userId);
        reply.put("reply_id", replyId);
        reply.put("post_id", post.getPostId());
        // A new reply row is added on every call, even for the same replyId.
        db.insert("my_replies", null, reply);
    }

    /** Saves the post's current state over the kept one. */
    public void update(Post post) {
        // Only rows already stored for this user change; an unknown post is not inserted.
        getWritableDatabase().update("my_posts", postValues(post), "user_id = ? AND post_id = ?",
                new String[]{userId, String.valueOf(post.getPostId())});
    }

    /** Sets the state of the reply replyId. */
    public void updateState(long replyId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Changes every reply row with that replyId for the user, since add doesn't keep them
        // unique.
        getWritableDatabase().update("my_replies", values, "user_id = ? AND reply_id = ?",
                new String[]{userId, String.valueOf(replyId)});
    }

    /**
     * Adds to out the posts of the user's replies, newest reply first, limit of them from offset on;
     * returns the offset of the next page.
     */
    public int queryReplies(ArrayList<Post> out, int offset, int limit) {
        // LIMIT and OFFSET are passed as bound strings; the join drops replies whose post row is
        // missing.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT p.post_id, p.post_type, p.content, p.author_id,"
                + " p.author_name, p.replys_count, p.solve_status FROM my_replies r JOIN my_posts p"
                + " ON p.user_id = r.user_id AND p.post_id = r.post_id WHERE r.user_id = ?"
                + " ORDER BY r._id DESC LIMIT ? OFFSET ?", new String[]{userId, String.valueOf(limit), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                // Builds JSON in the shape the Post constructor reads, with the author nested
                // under user.
                JSONObject json = new JSONObject()
                        .put("post_id", cursor.getLong(0))
                        .put("post_type", cursor.getInt(1))
                        .put("content", cursor.getString(2))
                        .put("user", new JSONObject().put("user_id", cursor.getInt(3)).put("user_name", cursor.getString(4)))
                        .put("replys_count", cursor.getInt(5))
                        .put("solve_status", cursor.getInt(6));
                out.add(new Post(json));
                // The returned offset moves by one per row read: offset 20, limit 10 and 7 rows
                // give 27.
                offset++;
            }
        } catch (JSONException e) {
            // Rows already added stay in out, and the returned offset counts them.
            AppLogger.error("CollectionDb", "queryReplies: " + e);
        } finally {
            cursor.close();
        }
        return offset;
    }

    private ContentValues postValues(Post post) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("post_id", post.getPostId());
        values.put("post_type", post.getPostType());
        values.put("content", post.getContent());
        // post.getUser() is read without a null check, so the post must have an author.
        values.put("author_id", post.getUser().getUserId());
        values.put("author_name", post.getUser().getUserName());
        values.put("replys_count", post.getReplysCount());
        values.put("solve_status", post.getPostStatus().getSolveStatus());
        return values;
    }
}
