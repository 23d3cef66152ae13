package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

/**
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {
    final BackActionBarActivity activity;

    public DialogDismissListener(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
