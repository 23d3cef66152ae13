package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

/**
 * An order the user is about to pay: the channel, the amount in fen, what kind of purchase it is
 * (payType) and a description.
 */
public class PayOrder {

    private PayChannel channel;
    /**
     * In fen: 5000 means 50 yuan. Being an int, it holds at most 2147483647 fen.
     */
    private int amount;
    private int payType;
    private String description;

    public PayChannel getChannel() {
        return channel;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
