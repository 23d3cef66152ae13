/*
 * The dialog's cancel button only calls the activity's dismissDialog; the session, the call and
 * any charging carry on untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student goes on with the session.
 */
public class EndCancelClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;

    public EndCancelClickListener(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
