/*
 * Reads each attribute of an inflated view once and keeps only those whose value points to a
 * resource, keyed by type, so the result holds at most one src and one textColor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the skinnable attributes of an inflated view: a src or textColor given as a resource.
 */
public class SkinAttrParser {

    public static Map<SkinAttrType, SkinAttrValue> parse(AttributeSet attrs, Context context) {
        Map<SkinAttrType, SkinAttrValue> map = new HashMap<SkinAttrType, SkinAttrValue>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // Any other attribute name gives null and is dropped below.
            SkinAttrType type = "src".equals(name) ? SkinAttrType.SRC : "textColor".equals(name) ? SkinAttrType.TEXT_COLOR : null;
            // A literal value such as a colour like "#fff" has no resource, so this gives the
            // default 0 and the attribute is skipped.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (type != null && resId != 0) {
                // Keeps the entry name, not the id; for example, @drawable/icon is stored as
                // "icon", so a skin can look it up by name.
                map.put(type, new SkinAttrValue(type, context.getResources().getResourceEntryName(resId)));
            }
        }
        return map;
    }
}
