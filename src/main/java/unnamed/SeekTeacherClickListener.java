package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.SeekTeacherResult;

/**
 * Sends the request for help. "求助同学" (help_me) puts the question on the square with one of the
 * screen's messages to classmates; "求助(...)" asks a teacher, paid from the ticked package or from
 * the balance less the ticked coupon, unless the button says the balance or the package is short.
 * The answer comes to the screen's handler (what 0 teacher, 1 classmates).
 */
public class SeekTeacherClickListener implements View.OnClickListener {

    /** The square's board of questions asked of classmates. */
    static final int HELP_BOARD = 1;

    final SeekTeacherActivity activity;

    public SeekTeacherClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read here, on the click's thread, and captured for the worker threads. A null question
        // becomes an empty second line for classmates.
        final String question = SeekTeacherActivity.callResolveQuestionText(activity);
        if (v.getId() == R.id.help_me) {
            // Disabled so a second tap can't send twice; SeekTeacherHandler enables the buttons
            // again on failure.
            v.setEnabled(false);
            // A random message on its own line, then the question, e.g. "message\n" when the
            // question is null.
            final String text = SeekTeacherActivity.callPickRandomMessage(activity) + "\n" + (question == null ? "" : question);
            AccountApi.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String reply = AccountApi.getInstance().addPost(HELP_BOARD, text, null, "");
                    // what 1 tells the handler this was the request to classmates.
                    SeekTeacherActivity.getHandler(activity).obtainMessage(1, reply).sendToTarget();
                }
            });
            return;
        }
        SeekTeacherResult result = SeekTeacherActivity.getResult(activity);
        if (result == null) {
            return;
        }
        // The package counts only when the result offers one and its box is ticked.
        final boolean usePackage = result.whiteboard_package != null && SeekTeacherActivity.getPackageCheckBox(activity).isChecked();
        // A selected button marks a short balance or package; nothing is sent, only the hint
        // shows.
        if (v.isSelected()) {
            ToastUtil.show(usePackage ? "套餐次数不足" : "余额不足，请先充值");
            return;
        }
        // A coupon never goes with the package; 0 means no coupon.
        final int couponId = !usePackage && result.coupon != null && SeekTeacherActivity.getCouponCheckBox(activity).isChecked()
                ? result.coupon.coupon_id : 0;
        // Grade and subject are read before the worker runs, so that thread doesn't touch the
        // screen.
        final String grade = SeekTeacherActivity.getGrade(activity);
        final String subject = SeekTeacherActivity.getSubject(activity);
        v.setEnabled(false);
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // usePackage goes to the server as 1 or 0.
                String reply = AccountApi.getInstance().seekTeacher(question, grade, subject, usePackage ? 1 : 0, couponId);
                SeekTeacherActivity.getHandler(activity).obtainMessage(0, reply).sendToTarget();
            }
        });
    }
}
