package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

import java.util.Map;

/**
 * A view and the attributes that the skin sets on it.
 */
public class SkinViewEntry {

    public final View view;
    /**
     * The attribute map as parsed, with at most one value per type.
     */
    public final Map<SkinAttrType, SkinAttrValue> attrs;

    public SkinViewEntry(View view, Map<SkinAttrType, SkinAttrValue> attrs) {
        this.view = view;
        this.attrs = attrs;
    }
}
