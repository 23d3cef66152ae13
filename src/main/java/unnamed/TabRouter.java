package unnamed;

/**
 * Maps the target ids that screens and the server use to MainActivity's tabs, by title.
 */
public class TabRouter {

    /** The screen that shows a target's tab: the main screen. */
    public static Class<?> getActivityClass(int targetId) {
        return com.obtezo.zuoyeshenqi.afanti.activity.MainActivity.class;
    }

    /**
     * Opens what a banner or a page points at: its web address (TARGET_URL in extras) in the
     * browser; target ids name the kind of page, all of which show that address here.
     */
    public static void open(android.content.Context context, int targetId, android.os.Bundle extras) {
        if (extras == null || extras.getString("TARGET_URL") == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(context,
                com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity.class).putExtras(extras);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The title of the tab for a target id: 30 is the teachers tab; others open 搜题. */
    public static String getTargetTab(int targetId) {
        switch (targetId) {
            case 30:
                return "辅导";
            default:
                return "搜题";
        }
    }
}
