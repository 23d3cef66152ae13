/*
 * Collects the tags and text the data source offers, checks that something real was entered, and
 * sends it as feedback through NetworkManager. submit joins the selected tag labels and rejects
 * input that is empty or only spaces when nothing is tagged. It then fills AnswerFeedbackParams
 * and hands them to postFeedback. FeedbackResponseHandler reads and writes this object's callback
 * and feedbackInfo while handling the reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedbackSubmitter {
    public static final String PATH_FEEDBACK = "/feedback";
    public static final String PATH_FEEDBACK1 = "/feedback1";
    public static final String PATH_FEEDBACK2 = "/feedback2";
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    Context context;
    FeedbackCallback callback;
    FeedbackDataSource dataSource;
    /**
     * FeedbackResponseHandler sets this while updating the local record, and it is passed to
     * onSubmitSuccess.
     */
    public String feedbackInfo = null;

    public FeedbackSubmitter(Context context, FeedbackCallback callback, @NonNull FeedbackDataSource dataSource) {
        this.context = context;
        this.callback = callback;
        this.dataSource = dataSource;
    }

    public void submit(long questionId, String answerId) {
        HashMap<Integer, AnswerFeedbackActivity.FeedbackTag> selected = dataSource.getTagSelections();
        CharSequence text = dataSource.getInputText();

        StringBuffer tagContent = new StringBuffer();
        boolean hasSelected = false;
        // HashMap iteration order is unspecified, so tags are joined in that order, not by key.
        for (Map.Entry<Integer, AnswerFeedbackActivity.FeedbackTag> entry : selected.entrySet()) {
            AnswerFeedbackActivity.FeedbackTag tag = entry.getValue();

            // The flag is true once any tag is selected.
            hasSelected |= tag.selected;
            if (tag.selected) {
                tagContent.append(tag.label).append(",");
            }
        }

        // With no tag, empty text and whitespace-only text fail with different messages. Both
        // checks need a callback, so with a null callback the request is sent anyway.
        if (!hasSelected && TextUtils.isEmpty(text.toString()) && callback != null) {
            callback.onSubmitFailed("请选择标签或填写意见");
        } else if (!hasSelected && TextUtils.isEmpty(text.toString().trim()) && callback != null) {
            callback.onSubmitFailed("提交内容不允许由空格组成");
        } else {
            AnswerFeedbackParams req = new AnswerFeedbackParams();
            if (hasSelected) {
                // Drops the trailing comma, so "A,B," becomes "A,B". It only runs when at least
                // one tag was appended.
                req.setTags(tagContent.substring(0, tagContent.length() - 1));
            } else {
                req.setTags("");
            }
            // Whitespace-only text is sent as empty content. Otherwise the text goes as typed,
            // untrimmed.
            if (TextUtils.isEmpty(text.toString().trim())) {
                req.setContent("");
            } else {
                req.setContent(text.toString());
            }
            req.setQuestionId(questionId);
            req.setAnswerId(answerId);
            // Submissions from here always carry TYPE_SECONDARY, 2.
            req.setFeedbackState(TYPE_SECONDARY);
            postFeedback(req);
        }
    }

    public void postFeedback(AnswerFeedbackParams req) {
        AppLogger.debug("AnswerFeedback", req.toString());
        // The handler gets this submitter and the request, so it can update the local record and
        // reach the callback.
        JsonResponseRequest request = new JsonResponseRequest<>(req, req.getUrl(), new FeedbackResponseHandler(this, req), StatusResponse.class);
        NetworkManager.getInstance().add(request);
    }

    public interface FeedbackCallback {
        void onSubmitSuccess(String feedbackInfo);

        void onSubmitFailed(String message);
    }

    public interface FeedbackDataSource {
        HashMap<Integer, AnswerFeedbackActivity.FeedbackTag> getTagSelections();

        CharSequence getInputText();
    }

}
