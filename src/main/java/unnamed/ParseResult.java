package unnamed;

/**
 * The status part of a server reply: the status code (0 means OK) and the server's message.
 */
public class ParseResult {

    private final int status;
    private final String message;

    public ParseResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    /** Same as {@link #getStatus()}. */
    public int getCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
