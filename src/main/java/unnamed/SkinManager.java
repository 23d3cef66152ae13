/*
 * Skinnable views are stored per screen and set again by looking up each attribute's entry name in
 * the screen's resources. Screens are held weakly, and an Activity's views go when it unregisters.
 * Skin offers colours by name from the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The skin manager: keeps each screen's skinnable views and sets their resources by entry name.
 * The app's own resources are the one skin it has, so a skin is active only once one is set.
 */
public class SkinManager {

    /**
     * Created when the class loads, so every caller shares one manager and its maps.
     */
    private static final SkinManager instance = new SkinManager();

    /**
     * Keys are held weakly, so a screen that is gone drops its views even if it never unregisters.
     */
    private final Map<Activity, List<SkinViewEntry>> skinViews = new WeakHashMap<Activity, List<SkinViewEntry>>();
    private final List<SkinChangeListener> listeners = new ArrayList<SkinChangeListener>();
    private boolean skinActive;

    public static SkinManager getInstance() {
        return instance;
    }

    public void register(SkinChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Only a listener that is itself an Activity has views stored under it, so only then are they
     * removed as well.
     */
    public void unregister(SkinChangeListener listener) {
        listeners.remove(listener);
        if (listener instanceof Activity) {
            skinViews.remove(listener);
        }
    }

    public boolean isSkinActive() {
        return skinActive;
    }

    public List<SkinViewEntry> getSkinViews(Activity activity) {
        return skinViews.get(activity);
    }

    public void putSkinViews(Activity activity, List<SkinViewEntry> list) {
        skinViews.put(activity, list);
    }

    /**
     * Nothing happens for a screen with no stored views. Each attribute is set only when the view
     * has the matching type and the name resolves: src needs an ImageView and a drawable,
     * textColor needs a TextView and a color. Anything else is passed over.
     */
    public void applySkin(Activity activity) {
        List<SkinViewEntry> list = skinViews.get(activity);
        if (list == null) {
            return;
        }
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        for (SkinViewEntry entry : list) {
            for (SkinAttrValue value : entry.attrs.values()) {
                View view = entry.view;
                if (value.type == SkinAttrType.SRC && view instanceof ImageView) {
                    // getIdentifier gives 0 for a missing name, so a name with no drawable leaves
                    // the view as it is.
                    int id = res.getIdentifier(value.entryName, "drawable", pkg);
                    if (id != 0) ((ImageView) view).setImageResource(id);
                } else if (value.type == SkinAttrType.TEXT_COLOR && view instanceof TextView) {
                    int id = res.getIdentifier(value.entryName, "color", pkg);
                    // Set as a colour state list, so a selector resource keeps its per-state
                    // colours.
                    if (id != 0) ((TextView) view).setTextColor(res.getColorStateList(id));
                }
            }
        }
    }

    /** The skin in use: the app's own resources. */
    public Skin getSkin() {
        // Builds a new Skin on each call over the application context, not a screen's.
        return new Skin(LeshangxueApplication.getAppContext());
    }

    /** A skin's values by entry name. */
    public static class Skin {

        private final Context context;

        Skin(Context context) {
            this.context = context;
        }

        /** The colour named name; 0 when the skin has none. */
        public int getColor(String name) {
            // Looks up the name among the app's own color resources.
            int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
            // A missing colour and a transparent black both come back as 0, so a caller cannot
            // tell them apart.
            return id == 0 ? 0 : context.getResources().getColor(id);
        }
    }
}
