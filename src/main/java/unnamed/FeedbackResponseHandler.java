/*
 * Handles the server reply to a feedback submission made by FeedbackSubmitter. checkResponse
 * writes the feedback into the local search result record and stores the built info on the owner.
 * handleResponse reports status 0 as success with that info, 29 as already submitted, and anything
 * else as failure. Network errors pass the Volley error message to the owner's callback. The
 * owner's feedbackInfo is the state shared between the two classes.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.util.List;

class FeedbackResponseHandler implements JsonResponseRequest.Listener<StatusResponse> {
    final FeedbackSubmitter owner;
    final AnswerFeedbackParams feedback;

    FeedbackResponseHandler(FeedbackSubmitter owner, AnswerFeedbackParams feedback) {
        this.owner = owner;
        this.feedback = feedback;
    }

    @Override
    public void onResponse(Object response) {
        // The listener receives Object, so the reply is cast to StatusResponse.
        handleResponse((StatusResponse) response);
    }

    /**
     * Reads the stored info for the question; null when no row matches.
     */
    private String queryOriginalInfo(SearchResultRecord record) {
        List<?> list = record.query(owner.context, new String[]{"feedback_answer_info"}, "search_result_question_id=?", new String[]{String.valueOf(feedback.getQuestionId())}, null);
        // Only the first matching row is read.
        return list.isEmpty() ? null : ((SearchResultRecord) list.get(0)).feedback_answer_info;
    }

    /**
     * Builds the JSON by joining strings. Question 42, answer "a1" and state 2 give
     * {"image_search_id":"42","answer_id":"a1","feedback_state":"2"}.
     */
    private String buildFeedbackInfo() {
        return "{\"image_search_id\":\"" + feedback.getQuestionId() + "\"," +
                "\"answer_id\":\"" + feedback.getAnswerId() + "\"," +
                "\"feedback_state\":\"" + feedback.getFeedbackState() + "\"}";
    }

    // Stores the submitted feedback in the local search result record; returns the updated row count
    @Override
    public int checkResponse(StatusResponse response) {
        SearchResultRecord record = new SearchResultRecord();
        // With no answer id only the feedback state is written, and owner.feedbackInfo is left as
        // it was.
        if (!TextUtils.isEmpty(feedback.getAnswerId())) {
            String originInfo = queryOriginalInfo(record);
            AppLogger.debug("AnswerFeedback", "Original info " + originInfo);
            if (TextUtils.isEmpty(originInfo)) {
                owner.feedbackInfo = buildFeedbackInfo();
                record.setFeedbackAnswerInfo(owner.feedbackInfo);
            } else {
                // Earlier entries are kept and joined by a comma, giving {...},{...}, not a JSON
                // array.
                owner.feedbackInfo = originInfo + "," + buildFeedbackInfo();
                record.setFeedbackAnswerInfo(owner.feedbackInfo);
            }
        }
        // The state is written whether or not the answer info was.
        record.setFeedbackState(feedback.getFeedbackState());

        return record.update("search_result_question_id=?", new String[]{String.valueOf(feedback.getQuestionId())});
    }

    @Override
    public void onError(VolleyError error) {
        // Without a callback the error is dropped.
        if (owner.callback != null) {
            owner.callback.onSubmitFailed(JsonResponseRequest.getErrorMessage(error));
        }
    }

    public void handleResponse(StatusResponse response) {
        AppLogger.debug("AnswerFeedback", " reponse : req = " + feedback.toString() + " onResponseStatus = " + response.getStatus() + " msg = " + response.getMessage());
        // The success branch reports owner.feedbackInfo, which in this class only checkResponse
        // sets, and which starts as null on the submitter. Toasts are shown only when a callback
        // exists.
        if (response.getStatus() == 0) {
            if (owner.callback != null) {
                owner.callback.onSubmitSuccess(owner.feedbackInfo);
                ToastUtil.show("反馈成功");
            }
            return;
        } else if (response.getStatus() == 29) {
            if (owner.callback != null) {
                owner.callback.onSubmitFailed(null);
                ToastUtil.show("此题已反馈");
            }
            return;
        }
        // Every other status is a failure with a null message.
        if (owner.callback != null) {
            owner.callback.onSubmitFailed(null);
            ToastUtil.show("反馈被外星人劫走");
        }
    }
}
