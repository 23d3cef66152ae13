package com.umeng.socialize;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng Social's share to a platform (WeChat, moments, QQ, Weibo), which no registry
 * serves. It keeps each share it is given in {@link #shares}; with no share SDK and no platform
 * client on this host, no share is done: it answers not shared.
 */
public class UmengShare {

    /** Each share asked for: platform, title, text, url. */
    public static final List<String[]> shares = new ArrayList<String[]>();

    public static boolean share(Activity activity, String platform, String title, String text, String url) {
        shares.add(new String[]{platform, title, text, url});
        return false;
    }
}
