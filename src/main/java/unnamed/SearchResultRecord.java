package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the local search results (the user's photographed questions in "video_storage"): the
 * feedback sent on its answers. Values set here are what update() writes.
 */
public class SearchResultRecord {

    public String feedback_answer_info;
    public int feedback_state;
    /**
     * Only values set through the setters go into changes; assigning the public fields directly
     * changes nothing update() writes.
     */
    private final ContentValues changes = new ContentValues();

    public void setFeedbackAnswerInfo(String info) {
        feedback_answer_info = info;
        changes.put("feedback_answer_info", info);
    }

    public void setFeedbackState(int state) {
        feedback_state = state;
        changes.put("feedback_state", state);
    }

    private static CollectionDb open(Context context) {
        // The store is opened per user on each call and closed after it.
        return CollectionDb.getInstance(context, "video_storage", UserInfo.getInstance().userID);
    }

    /** The user's rows matching selection, with the feedback columns read. */
    public List<SearchResultRecord> query(Context context, String[] columns, String selection, String[] args, String orderBy) {
        List<SearchResultRecord> records = new ArrayList<SearchResultRecord>();
        CollectionDb db = open(context);
        try {
            // Limited to the current user's rows. selection is joined after the user clause, and
            // its ? marks take args, which follow the user id.
            Cursor cursor = db.getReadableDatabase().query("question", new String[]{"feedback_answer_info", "feedback_state"},
                    "user_id = ? AND " + selection, prepend(UserInfo.getInstance().userID, args), null, null, orderBy);
            while (cursor.moveToNext()) {
                SearchResultRecord record = new SearchResultRecord();
                record.feedback_answer_info = cursor.getString(0);
                record.feedback_state = cursor.getInt(1);
                records.add(record);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return records;
    }

    /** Writes the values set on this record into the user's rows matching where; the rows changed. */
    public int update(String where, String[] args) {
        CollectionDb db = open(LeshangxueApplication.getAppContext());
        try {
            // The user clause comes first, so the ? marks in where bind to args in order after the
            // user id.
            return db.getWritableDatabase().update("question", changes, "user_id = ? AND " + where,
                    prepend(UserInfo.getInstance().userID, args));
        } finally {
            db.close();
        }
    }

    private static String[] prepend(String first, String[] rest) {
        // rest must not be null. E.g. {"a","b"} becomes {userId,"a","b"}.
        String[] all = new String[rest.length + 1];
        // A null user id is bound as "", because a null bind argument is not accepted.
        all[0] = first == null ? "" : first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
