package unnamed;

/**
 * Maps the target ids that screens and the server use to MainActivity's tabs, by title.
 */
public class TabRouter {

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
