package com.tendcloud.tenddata;

import android.app.Activity;

/**
 * Stand-in for TalkingData's TCAgent (analytics SDK, not served by any registry): it sends nothing.
 */
public class TCAgent {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
