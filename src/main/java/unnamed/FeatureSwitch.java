package unnamed;

/**
 * Whether the teachers tab leads the app: then MainActivity opens on 辅导 and the teachers tab
 * skips its first-click intro page. The server's feature config sets it (FeatureManager).
 */
public class FeatureSwitch {

    public static final String KEY = "teachers_first";

    public static boolean isEnabled() {
        // False until a feature config has been stored.
        return PreferenceStore.getInstance().getBoolean(KEY, false);
    }
}
