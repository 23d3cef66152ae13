package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student keeps waiting for the teacher.
 */
public class QuitCancelClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;

    public QuitCancelClickListener(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
