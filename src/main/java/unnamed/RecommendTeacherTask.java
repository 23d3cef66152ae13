package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * The chosen teacher can't take the session: the server is asked for another teacher for the same
 * class, and the session starts again with that teacher; with none, the error the reason stands for
 * is shown.
 */
public class RecommendTeacherTask implements Runnable, RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    private final WhiteBoardBaseActivity activity;
    private final int reason;

    public RecommendTeacherTask(WhiteBoardBaseActivity activity, int reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void run() {
        // The current socket stops first, since the session either restarts with a new teacher or
        // ends with an error.
        WhiteBoardBaseActivity.callStopSocket(activity);
        // The same class, the reason the teacher was refused and the current auto level go to the
        // server.
        String url = ObtezoUtils.BASE_URL + "/white_board/recommend/?training_id=" + activity.trainingId
                + "&reason=" + reason + "&level=" + WhiteBoardBaseActivity.getAutoLevel(activity);
        NetworkManager.getInstance().add(new GetRequest.Builder().url(url).responseListener(this).errorListener(this).build());
    }

    @Override
    public void onResponse(String response) {
        // A status other than 0, or data that gives no connect info, counts as no recommendation.
        WhiteBoardConnectInfo info = ResponseChecker.getStatus(response) == 0
                ? WhiteBoardConnectInfo.fromJson(ResponseChecker.getData(response)) : null;
        if (info == null) {
            // Passed null: the dialog shown depends only on reason, not on any network error.
            onErrorResponse(null);
        } else if (!activity.isFinishing()) {
            activity.restartWithInfo(info);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The errors shown when no recommendation is made (onRejectCode, showErrorWithCode).
        switch (reason) {
            case 4:
                activity.showErrorDialog(7);
                break;
            case 8:
                activity.showErrorDialog(4);
                break;
            case -3:
                activity.showErrorDialog(5);
                break;
            default:
                activity.showErrorDialog(6);
                break;
        }
    }
}
