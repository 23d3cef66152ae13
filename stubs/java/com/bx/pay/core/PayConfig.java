package com.bx.pay.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the BXPay SDK's PayConfig (the SDK is served by no registry): the SDK's settings
 * (operatorType, appId, channelCode...), which its service would hand out; empty here, and no
 * report address.
 */
public class PayConfig {

    public static Map config = new HashMap();
    public static String reportUrl;
}
