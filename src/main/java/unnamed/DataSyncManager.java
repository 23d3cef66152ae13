package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Syncs the logged-in user's data with the server: at start and after a login, the wallet.
 */
public class DataSyncManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final DataSyncManager instance = new DataSyncManager();

    public static DataSyncManager getInstance() {
        return instance;
    }

    public void sync() {
        // Logged-out users have nothing to sync.
        if (ObtezoUtils.isLoggedIn()) {
            new LoadFromServerTask().execute();
        }
    }
}
