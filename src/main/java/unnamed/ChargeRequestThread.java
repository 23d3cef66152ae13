/*
 * Submits a pay order through AccountApi on a worker thread. It posts code 10834 to the activity's
 * handler, with the raw response under the bundle key RESPONSE and the order itself as obj;
 * ChargeResultHandler reads both.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

public class ChargeRequestThread extends Thread {

    final ChargeBaseActivity activity;
    final PayOrder request;

    public ChargeRequestThread(ChargeBaseActivity activity, PayOrder orderRequest) {
        this.activity = activity;
        this.request = orderRequest;
    }

    @Override
    public void run() {
        String response = AccountApi.getInstance().submitOrder(request);
        Message msg = Message.obtain();
        msg.what = 10834;
        Bundle data = new Bundle();
        data.putString("RESPONSE",
                response);
        msg.setData(data);
        msg.obj = request;

        ChargeBaseActivity.getHandler(activity).sendMessage(msg);
    }

}
