package com.obtezo.zuoyeshenqi.afanti.skin.entity;

/**
 * The view attributes that a skin can change.
 */
public enum SkinAttrType {
    /**
     * The only two attributes a skin may change.
     */
    SRC, TEXT_COLOR
}
