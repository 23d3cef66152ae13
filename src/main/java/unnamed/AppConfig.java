package unnamed;

import android.content.Context;

/**
 * The global parameters that shape the screens, kept in the preferences.
 */
public class AppConfig {

    /**
     * Hidden until load reads otherwise, matching the preference's own default.
     */
    public static boolean whiteboardHidden = true;
    public static boolean homeworkEnabled;
    public static boolean showTeacherInfo;
    /**
     * load does not set this; it stays 0 until something assigns it.
     */
    public static int footerHeight;

    private static Context appContext;

    public static void init(Context context) {
        // The application context, so holding it statically keeps no activity alive.
        appContext = context.getApplicationContext();
    }

    public static void load() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        whiteboardHidden = prefs.getBoolean("whiteboard_hidden", true);
        homeworkEnabled = prefs.getBoolean("homework_enabled", false);
        showTeacherInfo = prefs.getBoolean("show_teacher_info", false);
    }

    /** Reads the parameters again, as after a login. */
    public static void refresh() {
        load();
    }
}
