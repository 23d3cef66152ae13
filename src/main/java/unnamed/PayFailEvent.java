package unnamed;

/**
 * Posted on EventCenter when a payment did not go through.
 */
public class PayFailEvent {
}
