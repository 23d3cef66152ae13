package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

/**
 * No friend chosen and the user goes back to choosing: the dialog closes.
 */
public class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {
    final SeekHelpActivity activity;

    public ConfirmDialogNegativeListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes. The activity stays open so a friend can still be chosen.
        dialog.dismiss();
    }
}
