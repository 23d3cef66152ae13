/*
 * Maps a search-history entry, its text and time, to and from the SEARCH_HISTORY table of the
 * CollectionDb returned by getInstance(). toValues builds the row that both update and save write.
 * query turns each cursor row into a new record, so the record it is called on is only used as an
 * entry point and is left unchanged.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * One composition search the user made, kept in CollectionDb's search history table.
 */
public class SearchHistoryRecord {

    public String search_history_content;
    public long search_time;

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("search_history_content", search_history_content);
        values.put("search_time", search_time);
        return values;
    }

    /** Writes this record over the rows that match; returns how many there were. */
    public int update(String where, String[] args) {
        return CollectionDb.getInstance().getWritableDatabase().update(CollectionDb.SEARCH_HISTORY, toValues(), where, args);
    }

    public void save() {
        // The null argument is SQLite's nullColumnHack, which matters only for empty values.
        // toValues always puts both keys, so it never applies here.
        CollectionDb.getInstance().getWritableDatabase().insert(CollectionDb.SEARCH_HISTORY, null, toValues());
    }

    /** The stored records, with the columns asked for filled in. */
    public ArrayList<SearchHistoryRecord> query(Context context, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        ArrayList<SearchHistoryRecord> records = new ArrayList<SearchHistoryRecord>();
        Cursor cursor = CollectionDb.getInstance().getReadableDatabase().query(CollectionDb.SEARCH_HISTORY, columns,
                selection, selectionArgs, null, null, orderBy);
        // getColumnIndex gives -1 for a column left out of columns. Such a field keeps its
        // default: null for the content, 0 for the time.
        int content = cursor.getColumnIndex("search_history_content");
        int time = cursor.getColumnIndex("search_time");
        while (cursor.moveToNext()) {
            SearchHistoryRecord record = new SearchHistoryRecord();
            if (content >= 0) {
                record.search_history_content = cursor.getString(content);
            }
            if (time >= 0) {
                record.search_time = cursor.getLong(time);
            }
            records.add(record);
        }
        cursor.close();
        return records;
    }
}
