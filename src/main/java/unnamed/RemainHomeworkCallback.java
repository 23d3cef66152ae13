package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

import org.json.JSONObject;

/**
 * The homework answers the student has left, shown on the wallet's top-up card: the reply is
 * [status, {"remain_num"}].
 */
public class RemainHomeworkCallback implements RequestCallbacks.ResponseListener<String> {
    final MyNewWalletActivity activity;

    public RemainHomeworkCallback(MyNewWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Any status other than 0 leaves the card text as it was.
        if (ResponseChecker.getStatus(response) == 0) {
            try {
                // A missing data part or a missing or non-integer remain_num throws, is logged,
                // and leaves the text unchanged.
                JSONObject data = new JSONObject(ResponseChecker.getData(response));
                MyNewWalletActivity.getRechargeTitleText(activity).setText("剩余作业辅导" + data.getInt("remain_num") + "次");
            } catch (Exception e) {
                AppLogger.error("RemainHomeworkCallback", "bad reply: " + e);
            }
        }
    }
}
