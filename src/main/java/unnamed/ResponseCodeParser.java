package unnamed;

/**
 * Status of a raw server reply for the list screens: 0 means OK.
 */
public class ResponseCodeParser {

    /** Same as {@link ResponseChecker#getStatus(String)}. */
    public static int c(String response) {
        return ResponseChecker.getStatus(response);
    }
}
