package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The red dots ("little points") of the app, each under its key (LITTLE_POINT_MESSAGE, ...),
 * kept in the preferences. A change is broadcast locally so the screens showing dots redraw them.
 */
public class LittlePointTaskManager {

    public static final String ACTION_RED_POINT = "com.obtezo.zuoyeshenqi.afanti.utils.redpoint";

    /**
     * One manager per process, made eagerly when the class loads.
     */
    private static final LittlePointTaskManager instance = new LittlePointTaskManager();

    private final Map<String, LittlePointTask> tasks = new HashMap<String, LittlePointTask>();

    public static LittlePointTaskManager getInstance() {
        return instance;
    }

    /**
     * This is synchronized so that threads asking for the same key share one task. Tasks are never
     * removed.
     */
    public synchronized LittlePointTask getTask(String key) {
        LittlePointTask task = tasks.get(key);
        if (task == null) {
            task = new LittlePointTask(key);
            tasks.put(key, task);
        }
        return task;
    }

    /** One dot: showing until what it points at is done. */
    public static class LittlePointTask {

        private final String key;

        LittlePointTask(String key) {
            this.key = key;
        }

        public boolean isShowing() {
            // A key that was never written reads as not showing.
            return PreferenceStore.getInstance().getBoolean(key, false);
        }

        public void setShowing(boolean showing) {
            // The value is written before the broadcast, so screens that redraw read the new
            // value.
            PreferenceStore.getInstance().putBoolean(key, showing).commit();
            // Every call broadcasts, even when the value is unchanged.
            setChanged(true);
        }

        /** Done hides the dot; not done shows it again. */
        public void setComplete(boolean complete) {
            setShowing(!complete);
        }

        /** Tells the screens that show dots to redraw them. */
        public void setChanged(boolean changed) {
            // false sends nothing.
            if (changed) {
                LocalBroadcastManager.getInstance(LeshangxueApplication.getAppContext())
                        .sendBroadcast(new Intent(ACTION_RED_POINT));
            }
        }
    }
}
