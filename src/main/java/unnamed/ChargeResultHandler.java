/*
 * Handles charge results on the handler's thread. Code 10834 carries an order-submission response,
 * 42284 an Alipay result from AlipayPayThread, and 12965 a result map from PayResultCallback. For
 * the last two, success goes to onPaySuccess, while failure shows a toast and passes the order's
 * consume record to deleteConsumeRecordOf.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

public class ChargeResultHandler extends Handler {

    final ChargeBaseActivity activity;

    public ChargeResultHandler(ChargeBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 10834: {
                // Progress is dismissed first, whatever the response holds, before
                // dispatchRequestResponse acts on it.
                activity.dismissProgress();
                String response = msg.getData().getString("RESPONSE");
                PayOrder orderRequest = (PayOrder) msg.obj;
                // The order is passed along with the response so the activity acts on the same
                // request that was submitted.
                ChargeBaseActivity.dispatchRequestResponse(activity, orderRequest, response);
                break;
            }

            case 42284: {
                AlipayPayResult payOrderResult = (AlipayPayResult) msg.obj;
                // A null result is dropped with no toast and no record deletion.
                if (payOrderResult != null) {
                    AlipayPayResult.AlipayResultStatus result = payOrderResult.getResultStatus();
                    AppLogger.debug("ChargeBaseActivity", "alipay result " + payOrderResult.getResultStatus().getResultCode());
                    // "9000" and "8000" both go on to onPaySuccess; "8000" also shows a
                    // pending-confirmation toast. Any other code, or no status, deletes the
                    // consume record.
                    if (result != null && TextUtils.equals(result.getResultCode(),
                            "9000")) {
                        activity.onPaySuccess(payOrderResult);
                    } else if (result != null && TextUtils.equals(result.getResultCode(),
                            "8000")) {
                        ToastUtil.show("支付结果确认中");
                        activity.onPaySuccess(payOrderResult);
                    } else {
                        ToastUtil.show("支付失败");
                        ChargeBaseActivity.deleteConsumeRecordOf(activity,
                                payOrderResult.getConsumeRecord());
                    }
                }
                break;
            }

            // Posted by PayResultCallback; only a result map with "result" equal to "success" goes
            // on to onPaySuccess.
            case 12965: {
                PayResult cardsmsPayResult = (PayResult) msg.obj;
                // A missing map, or a result value other than exactly success (TextUtils.equals
                // compares case-sensitively), goes to the failure branch.
                if (cardsmsPayResult != null && cardsmsPayResult.getResultMap() != null
                        && TextUtils.equals((String) cardsmsPayResult.getResultMap().get("result"), "success")) {
                    activity.onPaySuccess(cardsmsPayResult);
                } else {
                    ToastUtil.show("支付失败");
                    ChargeBaseActivity.deleteConsumeRecordOf(activity,
                            cardsmsPayResult.getConsumeRecord());
                }
                break;
            }

            default:
                // Any other what value is ignored, so an unrelated message does nothing here.
                break;
        }
    }

}
