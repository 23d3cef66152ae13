/*
 * Receives the payment SDK's result map, stores it on the PayResult and posts that object under
 * code 12965 to the activity's handler, where ChargeResultHandler checks its result entry. A null
 * map is only logged, so no message is sent and no failure toast appears.
 */
package unnamed;

import android.os.Message;

import com.bx.pay.backinf.PayCallback;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

import java.util.Map;

public class PayResultCallback implements PayCallback {

    final ChargeBaseActivity activity;
    final PayResult payResult;

    public PayResultCallback(ChargeBaseActivity activity, PayResult payResult) {
        this.activity = activity;
        this.payResult = payResult;
    }

    @Override
    public void pay(Map result) {

        if (result == null) {
            AppLogger.debug("ChargeBaseActivity", "result is null");
        } else {
            payResult.setResultMap(result);

            Message msg = new Message();
            msg.what = 12965;
            msg.obj = payResult;
            ChargeBaseActivity.getHandler(activity).sendMessage(msg);
        }

    }

}
