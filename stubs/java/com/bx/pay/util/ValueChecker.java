package com.bx.pay.util;

/**
 * Stand-in for the BXPay SDK's ValueChecker (the SDK is served by no registry).
 */
public class ValueChecker {

    /** True for null and for an empty text. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
