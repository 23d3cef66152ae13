package unnamed;

/**
 * Posted on EventCenter when WeChat ends a payment that did not go through.
 */
public class PaymentFinishedEvent {
}
