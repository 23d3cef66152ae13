package com.bx.third.wxpay;

import java.security.MessageDigest;

/**
 * Stand-in for the BXPay SDK's Md5Util (the SDK is served by no registry): an MD5 digest in
 * lower-case hex.
 */
class Md5Util {

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
