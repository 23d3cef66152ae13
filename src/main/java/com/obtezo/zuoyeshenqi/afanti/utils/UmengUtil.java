package com.obtezo.zuoyeshenqi.afanti.utils;

/**
 * The app's sharing: what a share is for.
 */
public class UmengUtil {

    /**
     * A plain share, inviting a friend, or sharing the latest activity.
     */
    public enum SHARE_TYPE {
        SHARE, INVITING_FRIEND, LATEST_ACTIVITY_SHARE
    }
}
