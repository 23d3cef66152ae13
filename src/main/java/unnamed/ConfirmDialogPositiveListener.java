package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

/**
 * No friend chosen and the user confirms: the screen closes without asking anyone.
 */
public class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {
    final SeekHelpActivity activity;

    public ConfirmDialogPositiveListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes. No request is sent to anyone.
        dialog.dismiss();
        activity.finish();
    }
}
