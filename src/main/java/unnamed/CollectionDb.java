package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * The app's local database; here the composition search history (SearchHistoryRecord's table).
 */
public class CollectionDb extends SQLiteOpenHelper {

    static final String SEARCH_HISTORY = "search_history";

    private static CollectionDb instance;

    private CollectionDb() {
        super(LeshangxueApplication.getAppContext(), "collection.db", null, 1);
    }

    public static synchronized CollectionDb getInstance() {
        if (instance == null) {
            instance = new CollectionDb();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SEARCH_HISTORY + " (search_history_content TEXT, search_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearSearchHistory() {
        getWritableDatabase().delete(SEARCH_HISTORY, null, null);
    }
}
