package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student's own connection could not be rejoined: rate the teacher when the session was
 * charged, else leave.
 */
public class StudentDroppedClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;
    private final boolean evaluate;

    public StudentDroppedClickListener(WhiteBoardBaseActivity activity, boolean evaluate) {
        this.activity = activity;
        this.evaluate = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // evaluate is fixed when the dialog is built, and every button of the dialog follows it.
        if (evaluate) {
            activity.startEvaluation();
        } else {
            activity.finish();
        }
    }
}
