package unnamed;

/**
 * A screen that takes payments: it starts one for an order and hears when one succeeds.
 */
public interface PaymentStarter {

    void startPayment(PayOrder payOrder);

    void onPaySuccess(PayResult result);
}
