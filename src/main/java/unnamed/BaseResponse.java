package unnamed;

/**
 * The status part of a reply read by JsonResponseRequest.
 */
public class BaseResponse {

    /**
     * Public fields with no setters, filled in by whoever reads the reply.
     */
    public int status;
    public String msg;
}
