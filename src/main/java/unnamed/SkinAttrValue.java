package unnamed;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

/**
 * One skinnable attribute of a view: its type and the resource entry name it takes from the skin.
 */
public class SkinAttrValue {

    public final SkinAttrType type;
    /**
     * The resource entry name without package or type, e.g. ic_back.
     */
    public final String entryName;

    public SkinAttrValue(SkinAttrType type, String entryName) {
        this.type = type;
        this.entryName = entryName;
    }
}
