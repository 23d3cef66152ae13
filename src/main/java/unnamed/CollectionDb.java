package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A user's local store of one kind (such as "video_storage"): its records, and whether storing
 * is paused.
 */
public class CollectionDb extends SQLiteOpenHelper {

    private CollectionDb(Context context, String file) {
        super(context, file, null, 1);
    }

    public static CollectionDb getInstance(Context context, String name, String userId) {
        return new CollectionDb(context.getApplicationContext(), name + "_" + userId + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
        db.execSQL("CREATE TABLE state (key TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasRecords() {
        return android.database.DatabaseUtils.queryNumEntries(getReadableDatabase(), "records") > 0;
    }

    public void pause() {
        setState("paused", 1);
    }

    public void resume() {
        setState("paused", 0);
    }

    private void setState(String key, int value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
