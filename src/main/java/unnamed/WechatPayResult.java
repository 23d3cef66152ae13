package unnamed;

import org.json.JSONObject;

/**
 * An order to pay with WeChat: the server's prepay id and signed fields, and WeChat's error code
 * once it answers (0 is paid).
 */
public class WechatPayResult extends PayResult {

    private final String prepayId;
    private final String nonceStr;
    private final String timeStamp;
    private final String sign;
    /**
     * This is -1 until WeChat answers. 0 means paid; any other value means not paid.
     */
    private int resultCode = -1;

    public WechatPayResult(JSONObject order, PayOrder payOrder) {
        super(order, payOrder);
        // optString gives "" for a missing field, never null, so these getters never return null.
        prepayId = order.optString("prepay_id");
        nonceStr = order.optString("nonce_str");
        timeStamp = order.optString("timestamp");
        sign = order.optString("sign");
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
