/*
 * Holds feedback fields set by the caller and turns them into the form map for the answer_feedback
 * endpoint under the base URL.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback on a search's answer, as sent to the server: the chosen tags, the text, the search
 * result's question id, the answer id and the feedback state, from the signed-in user.
 */
public class AnswerFeedbackParams extends RequestParams {

    /**
     * Read once, when the object is built, so a later login or logout does not change the id this
     * request carries.
     */
    private final String userId = UserInfo.getInstance().userID;
    private String tags;
    private String content;
    private long questionId;
    private String answerId;
    private int feedbackState;

    public String getUrl() {
        return ObtezoUtils.BASE_URL + "/question/answer_feedback/";
    }

    public void setTags(String tags) { this.tags = tags; }
    public void setContent(String content) { this.content = content; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public String getAnswerId() { return answerId; }
    public void setAnswerId(String answerId) { this.answerId = answerId; }
    public int getFeedbackState() { return feedbackState; }
    public void setFeedbackState(int feedbackState) { this.feedbackState = feedbackState; }

    @Override
    public Map<String, String> getParams() {
        // A new HashMap is built on each call, so its key order is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        // Null strings go out as empty values rather than being left out, so all six keys are
        // always present.
        params.put("user_id", userId == null ? "" : userId);
        params.put("tags", tags == null ? "" : tags);
        params.put("content", content == null ? "" : content);
        // Numeric fields cannot be null; if never set, they go out as 0, for example
        // question_id=0.
        params.put("question_id", String.valueOf(questionId));
        params.put("answer_id", answerId == null ? "" : answerId);
        params.put("feedback_state", String.valueOf(feedbackState));
        return params;
    }

    @Override
    public String toString() {
        // Rebuilds the map, so the text shows the current field values in HashMap order.
        return "AnswerFeedbackParams" + getParams();
    }
}
