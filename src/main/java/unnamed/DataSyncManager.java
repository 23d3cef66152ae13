package unnamed;

/**
 * Syncs the user's data with the server after login; the start issue brings its work.
 */
public class DataSyncManager {

    private static final DataSyncManager instance = new DataSyncManager();

    public static DataSyncManager getInstance() {
        return instance;
    }

    public void sync() {
    }
}
