package com.obtezo.zuoyeshenqi.afanti.payment;

/**
 * The ways to pay an order. Each has the number web pages name it by and the text the server
 * knows it by; a number the app doesn't know maps to UNKNOWN, which no flow takes.
 */
public enum PayChannel {
    UNKNOWN(0, "unknown"),
    ALIPAY(1, "alipay"),
    WECHAT(2, "wechat"),
    WPAY(3, "wpay"),
    CMB(4, "cmb");

    private final int intValue;
    private final String stringValue;

    PayChannel(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * A linear scan over the channels. A number matching none of them, 0 included, gives UNKNOWN.
     * The int values must stay unique, since the first match wins.
     */
    public static PayChannel mapIntValue2PayChannel(int value) {
        for (PayChannel channel : values()) {
            if (channel.intValue == value) {
                return channel;
            }
        }
        return UNKNOWN;
    }
}
