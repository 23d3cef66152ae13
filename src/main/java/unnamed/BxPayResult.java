package unnamed;

import org.json.JSONObject;

/**
 * An order to pay with BXPay: the server's BXPay billing code.
 */
public class BxPayResult extends PayResult {

    private final String payCode;

    public BxPayResult(JSONObject order, PayOrder payOrder) {
        super(order, payOrder);
        // An order without pay_code gives an empty code rather than an exception.
        payCode = order.optString("pay_code");
    }

    public String getPayCode() {
        return payCode;
    }
}
