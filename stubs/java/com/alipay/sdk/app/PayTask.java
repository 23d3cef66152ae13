package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (served by no registry): the user cancels every payment,
 * so pay() answers result status 6001. Only a test's own call may set {@link #answer} to a paid
 * result (status 9000).
 */
public class PayTask {

    /** What pay() answers, in the SDK's "resultStatus={..};memo={..};result={..}" form. */
    public static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments and answers at once, unlike the SDK, which opens Alipay's cashier.
     */
    public String pay(String payInfo, boolean showLoading) {
        return answer;
    }

    public String pay(String payInfo) {
        return pay(payInfo, true);
    }
}
