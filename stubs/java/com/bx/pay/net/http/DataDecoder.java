package com.bx.pay.net.http;

/**
 * Stand-in for the BXPay SDK's DataDecoder (the SDK is served by no registry): the SDK service's
 * encoding of its replies is its maker's; the stand-in passes the text through.
 */
public class DataDecoder {

    public static String decode(String data) {
        return data;
    }
}
