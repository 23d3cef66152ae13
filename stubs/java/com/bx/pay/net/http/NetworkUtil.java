package com.bx.pay.net.http;

import android.content.Context;

/**
 * Stand-in for the BXPay SDK's NetworkUtil (the SDK is served by no registry): the network type,
 * where 2 is a carrier WAP connection; there is no carrier here, so it answers 1, a direct one.
 */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        return 1;
    }
}
