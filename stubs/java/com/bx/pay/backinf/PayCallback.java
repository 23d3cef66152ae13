package com.bx.pay.backinf;

import java.util.Map;

/**
 * Stand-in for the BXPay SDK's PayCallback (the SDK is served by no registry): gets the result of
 * a payment as a map whose "result" is "success", "fail" or "cancel".
 */
public interface PayCallback {

    void pay(Map result);
}
