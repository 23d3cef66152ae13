package unnamed;

/**
 * The main screen's tab for a target id.
 */
public class TabRouter {

    public static String tabFor(int target) {
        return target == 30 ? "辅导" : "搜题";
    }
}
