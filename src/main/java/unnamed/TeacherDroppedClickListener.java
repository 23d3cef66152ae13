package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The teacher dropped out: rate the teacher when the session was charged, else leave.
 */
public class TeacherDroppedClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;
    private final boolean evaluate;

    public TeacherDroppedClickListener(WhiteBoardBaseActivity activity, boolean evaluate) {
        this.activity = activity;
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // evaluate is fixed when the dialog is built. which is not read, so every button of the
        // dialog ends up here.
        if (evaluate) {
            activity.startEvaluation();
        } else {
            activity.finish();
        }
    }
}
