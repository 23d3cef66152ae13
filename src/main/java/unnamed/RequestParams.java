package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a request sent through JsonResponseRequest. Requests with fields of their own, such
 * as AnswerFeedbackParams, extend it.
 */
public class RequestParams {

    public RequestParams() {
    }

    /** The fields sent with the request; none here, so it goes as a GET. */
    public Map<String, String> getParams() {
        // A new empty map on each call; subclasses return their own fields.
        return new HashMap<String, String>();
    }
}
