package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

/**
 * Maps the target ids that screens and the server use to MainActivity's tabs, by title.
 */
public class TabRouter {

    /** The screen that shows a target's tab: the main screen. */
    public static Class<?> getActivityClass(int targetId) {
        // Every target id leads to the main screen.
        return MainActivity.class;
    }

    /**
     * Opens what a banner or a page points at: its web address (TARGET_URL in extras) in the
     * browser; target ids name the kind of page, all of which show that address here.
     */
    public static void open(Context context, int targetId, Bundle extras) {
        // Without extras, or without a TARGET_URL in them, nothing opens.
        if (extras == null || extras.getString("TARGET_URL") == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserNewActivity.class).putExtras(extras);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, else Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The title of the tab for a target id: 30 is the teachers tab; others open 搜题. */
    public static String getTargetTab(int targetId) {
        // Tabs are looked up by these titles, so they must stay equal to the tab titles in
        // MainActivity.
        switch (targetId) {
            case 30:
                return "辅导";
            default:
                return "搜题";
        }
    }
}
