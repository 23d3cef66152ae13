package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * The server's answer to a request for help (obj, the reply text): sent, the screen closes;
 * otherwise the server's message (or a network hint) shows and the buttons work again.
 */
public class SeekTeacherHandler extends Handler {

    final SeekTeacherActivity activity;

    public SeekTeacherHandler(SeekTeacherActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null result is taken as a failed network call and shows the network hint.
        ParseResult result = ResponseChecker.parse((String) msg.obj);
        if (result != null && result.getStatus() == 0) {
            // what 0 was the teacher request; any other value was the classmates one.
            ToastUtil.show(msg.what == 0 ? "已向老师求助，请等待老师回答" : "已向同学们求助");
            activity.finish();
            return;
        }
        ToastUtil.show(result == null ? "请检查网络!" : result.getMessage());
        // Both buttons work again, whichever one sent the request.
        SeekTeacherActivity.getSubmitButton(activity).setEnabled(true);
        SeekTeacherActivity.getFreeSubmitButton(activity).setEnabled(true);
    }
}
