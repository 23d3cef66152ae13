package unnamed;

import android.content.Context;

/**
 * The study clock: times the user's study while it runs.
 */
public class StudyClockManager {

    private static StudyClockManager instance;
    private final Context context;
    private boolean paused;

    private StudyClockManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StudyClockManager getInstance(Context context) {
        if (instance == null) {
            instance = new StudyClockManager(context);
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }
}
