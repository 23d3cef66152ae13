package com.obtezo.zuoyeshenqi.afanti.utils;

/**
 * Share kinds handed to the share screen.
 */
public class UmengUtil {

    public enum SHARE_TYPE {SHARE}
}
