package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * The app's preferences file; the put methods hand back the editor for apply() or commit().
 */
public class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences prefs() {
        return LeshangxueApplication.getAppContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        return prefs().edit().putInt(key, value);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return prefs().edit().putString(key, value);
    }
}
