package unnamed;

/**
 * A reply that carries only its status and message.
 */
public class StatusResponse extends BaseResponse {

    /**
     * Reads the status and msg fields held by BaseResponse.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }
}
