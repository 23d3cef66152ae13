package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Background tasks started for a screen; cancelled when a screen is destroyed.
 */
public class PageTasks {

    private static final List<Future<?>> tasks = new ArrayList<Future<?>>();

    /**
     * cancel(true) also interrupts tasks that are already running. The list is then emptied, so
     * each task is cancelled only once.
     */
    public static synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
