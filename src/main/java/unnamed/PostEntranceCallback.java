package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Listener for the seek-help info request; both outcomes clear the sent flag so another request
 * can be made.
 */
public class PostEntranceCallback implements JsonResponseRequest.Listener {
    final QuestionDetailActivity activity;

    public PostEntranceCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int checkResponse(BaseResponse response) {
        // Always gives priority 1, whatever the response holds.
        return getPriority((SeekHelpInfoResponse) response);
    }

    @Override
    public void onResponse(Object response) {
        onPostEntranceLoaded((SeekHelpInfoResponse) response);
    }

    public int getPriority(SeekHelpInfoResponse seekHelpInfoResponse) {
        return 1;
    }

    @Override
    public void onError(VolleyError err) {
        // The error is only logged and the rest of the screen goes on without help info.
        QuestionDetailActivity.setSeekHelpSent(activity, false);
        AppLogger.error("QuestionDetailActivity", "initPostEntranceInfo error ignored. " + err);
    }

    public void onPostEntranceLoaded(SeekHelpInfoResponse response) {
        QuestionDetailActivity.setSeekHelpSent(activity, false);
        // Help info is stored before the refresh so the seek-help view reads the new value.
        QuestionDetailActivity.setHelpInfo(activity, response.getHelpInfo());
        activity.refreshSeekHelp();
        AppLogger.debug("QuestionDetailActivity", "tips " + QuestionDetailActivity.getHelpInfo(activity).getTips());
    }
}
