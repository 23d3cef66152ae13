/*
 * Runs on the main thread and acts as the dialog's own button listener, so the one object shows
 * the error and handles its dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The session can't go on: the socket and the call stop, and a dialog that can't be cancelled
 * says why (the server's own text for error 100); its button leaves the screen.
 */
public class ShowErrorTask implements Runnable, DialogInterface.OnClickListener {

    /**
     * Indexed by error code, so slot 0 is empty and code n reads entry n; for example, error 11
     * shows the no-answer text. The array has 15 entries, codes 0 to 14.
     */
    private static final String[] MESSAGES = {"",
            "老师拒绝了你的辅导请求",
            "网络连接失败，请稍后再试",
            "辅导服务暂时不可用，请稍后再试",
            "老师正忙，请稍后再试",
            "老师暂时不在线，请稍后再试",
            "老师掉线了，本次辅导不收费",
            "老师正在辅导其他同学，请稍后再试",
            "老师已下线",
            "老师暂时无法接受辅导",
            "老师拒绝了你的辅导请求",
            "老师没有应答，请稍后再试",
            "老师暂时无法接受辅导",
            "余额不足，请充值后再试",
            "你的账号已在其他设备登录"};

    private final WhiteBoardBaseActivity activity;
    private final int error;
    private final String text;

    public ShowErrorTask(WhiteBoardBaseActivity activity, int error, String text) {
        this.activity = activity;
        this.error = error;
        this.text = text;
    }

    @Override
    public void run() {
        // A screen already closing gets nothing stopped or shown, so a late-posted task has no
        // effect.
        if (activity.isFinishing()) {
            return;
        }
        WhiteBoardBaseActivity.callStopSocket(activity);
        CallSession.end();
        // Any dialog already up is closed before activity.dialog is replaced, so it is not left
        // showing.
        activity.dismissDialog();
        // For example, error 3 reads MESSAGES[3], while error 100, or any code of 15 or more,
        // shows the text that came with it.
        String message = error == 100 || error >= MESSAGES.length ? text : MESSAGES[error];
        activity.dialog = new AlertDialogBuilder(activity).setTitle("提示").setMessage(message)
                .setPositiveButton("知道了", this).setCancelable(false).create();
        activity.dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Action 1 is the screen's leave action, the only thing the button does.
        activity.onDialogAction(1);
    }
}
