/*
 * Runs an Alipay payment off the main thread, then posts the order to the activity's handler under
 * code 42284, the case ChargeResultHandler reads. The order now carries the SDK's result string.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

public class AlipayPayThread extends Thread {

    final ChargeBaseActivity activity;
    final AlipayPayResult payOrder;

    public AlipayPayThread(ChargeBaseActivity activity, AlipayPayResult alipayPayOrder) {
        this.activity = activity;
        this.payOrder = alipayPayOrder;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        String payInfo = payOrder.getPayInfo();
        String result = payTask.pay(payInfo, true);
        // The result is stored before posting because the handler reads the status from this same
        // object.
        payOrder.setResult(result);

        Message msg = new Message();
        msg.what = 42284;
        msg.obj = payOrder;

        ChargeBaseActivity.getHandler(activity).sendMessage(msg);
    }

}
