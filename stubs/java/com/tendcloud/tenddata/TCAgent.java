package com.tendcloud.tenddata;

import android.app.Activity;

/**
 * Stand-in for TalkingData's TCAgent (analytics SDK, not served by any registry): it records which
 * screen is in front and sends nothing.
 */
public class TCAgent {

    private static String currentPage;

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    public static void onPause(Activity activity) {
        currentPage = null;
    }
}
