/*
 * Writes one Collection to the current user's collection database through a single shared
 * instance. Each save opens the database for the app context, the collected-posts string and the
 * user id, and closes it afterwards.
 */
package unnamed;

import android.content.Context;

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
        CollectionDb db = CollectionDb.getInstance(context, context.getString(R.string.Mine_MyPosts_Collected),
                UserInfo.getInstance().getUserId());
        try {
            db.saveCollection(collection);
        } finally {
            // This runs even when saveCollection throws, so the database is closed on failure too.
            db.close();
        }
    }
}
