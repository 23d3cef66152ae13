package com.bx.third.alipay;

/**
 * Stand-in for the BXPay SDK's AlipayResult (the SDK is served by no registry): reads the result
 * code out of Alipay's "resultStatus={..};memo={..};result={..}" answer.
 */
class AlipayResult {

    String resultCode;

    AlipayResult(String result) {
        String key = "resultStatus={";
        int start = result == null ? -1 : result.indexOf(key);
        if (start >= 0) {
            int end = result.indexOf('}', start);
            resultCode = result.substring(start + key.length(), end);
        }
    }
}
