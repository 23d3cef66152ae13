package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The teacher ended the session: rate the teacher when it was charged, else leave.
 */
public class TeacherEndedClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;
    private final boolean evaluate;

    public TeacherEndedClickListener(WhiteBoardBaseActivity activity, boolean evaluate) {
        this.activity = activity;
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whether to rate is decided when the dialog is made. Every button leads here, since which
        // is ignored.
        if (evaluate) {
            activity.startEvaluation();
        } else {
            activity.finish();
        }
    }
}
