/*
 * Builds a WPAY top-up order for the selected amount and hands it to the activity's startPayment.
 * A negative selected index means nothing is chosen, so a toast asks for an amount instead.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WPayChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

/**
 * Pays the selected amount of the BXPay top-up grid through BXPay.
 */
public class PayButtonClickListener implements View.OnClickListener {
    final WPayChargeActivity activity;

    public PayButtonClickListener(WPayChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = WPayChargeActivity.getSelectedIndex(activity);
        if (index < 0) {
            ToastUtil.show("请选择充值金额");
            return;
        }
        PayOrder order = new PayOrder();
        order.setChannel(PayChannel.WPAY);
        // Amounts are whole yuan and the order wants fen: 50 becomes 5000.
        order.setAmount(WPayChargeActivity.getAmounts(activity).get(index) * 100);
        order.setPayType(1);
        order.setDescription("账户充值");
        activity.startPayment(order);
    }
}
