package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread.
 */
public class BackgroundExecutor {

    /**
     * A cached pool reuses idle threads and adds a new one whenever all are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable job) {
        executor.execute(job);
    }
}
