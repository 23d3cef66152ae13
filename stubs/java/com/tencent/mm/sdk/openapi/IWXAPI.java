package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat Open SDK's API object, which no registry serves.
 */
public interface IWXAPI {

    /** Reads WeChat's answer carried by the intent and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
