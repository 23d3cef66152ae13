package unnamed;

/**
 * Names of analytics events and of the intent extras that carry them.
 */
public class AnalyticsConstant {

    /** Int extra of a browser opened from an advertisement: which one; also the event's prefix. */
    public static final String ADVERTISEMENT_REFERENCE = "ADVERTISEMENT_REFERENCE";
}
