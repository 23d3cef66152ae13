package unnamed;

/**
 * Parameters of a request sent through SeekHelpRequest. Requests with fields of their own, such
 * as AnswerFeedbackParams, extend it.
 */
public class RequestParams {

    public RequestParams() {
    }
}
