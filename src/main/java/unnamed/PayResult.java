package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

import org.json.JSONObject;

import java.util.Map;

/**
 * The server's order for a payment (element 1 of its reply) with the order it was asked for; a
 * channel's result map is added when the channel answers.
 */
public class PayResult {

    private final PayChannel payType;
    private final int amount;
    private final String consumeRecord;
    private final String orderNo;
    private final int paidAmount;
    private final String title;
    private final String note;
    private final int type;
    private final int retryFlag;
    private final String redirectUrl;
    private Map resultMap;

    /**
     * The channel and amount come from the order the user asked for; everything else comes from
     * the server's order. org.json's optString and optInt give "" or 0 for missing keys, so no
     * field is null except resultMap.
     */
    public PayResult(JSONObject order, PayOrder payOrder) {
        payType = payOrder.getChannel();
        // In fen, as in PayOrder.
        amount = payOrder.getAmount();
        consumeRecord = order.optString("consume_record");
        orderNo = order.optString("order_no");
        // This comes from the server and may differ from amount.
        paidAmount = order.optInt("paid_amount");
        title = order.optString("title");
        note = order.optString("note");
        type = order.optInt("type");
        retryFlag = order.optInt("retry_flag");
        redirectUrl = order.optString("redirect_url");
    }

    public PayChannel getPayType() {
        return payType;
    }

    public int getAmount() {
        return amount;
    }

    /** The id of the server's consume record, which a failed payment deletes. */
    public String getConsumeRecord() {
        return consumeRecord;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public int getRetryFlag() {
        return retryFlag;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * null until setResultMap is called with the channel's answer.
     */
    public Map getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map resultMap) {
        this.resultMap = resultMap;
    }
}
