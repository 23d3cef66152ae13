package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student gives up waiting for the teacher: the server hears the student left, the call ends
 * and the screen closes.
 */
public class QuitConfirmClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;

    public QuitConfirmClickListener(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendLeave();
        CallSession.end();
        activity.finish();
    }
}
