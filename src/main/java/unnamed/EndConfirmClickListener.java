package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student ends the session: the server hears the student left and the call ends; a charged
 * session goes on to the rating.
 */
public class EndConfirmClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;

    public EndConfirmClickListener(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The server is told of the leave before the call is ended.
        activity.sendLeave();
        CallSession.end();
        // Only a session whose charging started goes to the rating; otherwise the screen just
        // closes.
        if (activity.chargingStarted) {
            activity.startEvaluation();
        } else {
            activity.finish();
        }
    }
}
