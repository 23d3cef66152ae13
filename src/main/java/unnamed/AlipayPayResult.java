package unnamed;

import org.json.JSONObject;

/**
 * An order to pay with Alipay: the server's pay info for the Alipay SDK, and the SDK's answer.
 */
public class AlipayPayResult extends PayResult {

    private final String payInfo;
    private String result;

    public AlipayPayResult(JSONObject order, PayOrder payOrder) {
        super(order, payOrder);
        payInfo = order.optString("pay_info");
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AlipayResultStatus getResultStatus() {
        // Parsed anew on each call, from the latest result set.
        return new AlipayResultStatus(result);
    }

    /** The result code in the SDK's "resultStatus={..};memo={..};result={..}" answer. */
    public static class AlipayResultStatus {

        private String resultCode;

        AlipayResultStatus(String result) {
            String key = "resultStatus={";
            // A null answer, or one without the key, leaves the code null.
            int start = result == null ? -1 : result.indexOf(key);
            if (start >= 0) {
                // Takes the text up to the first '}' after the key: "resultStatus={9000};memo={}"
                // gives "9000".
                resultCode = result.substring(start + key.length(), result.indexOf('}', start));
            }
        }

        public String getResultCode() {
            return resultCode;
        }
    }
}
