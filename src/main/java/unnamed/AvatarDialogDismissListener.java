/*
 * Dialog click handler whose only action, for whichever button was pressed, is to close the dialog
 * it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

public class AvatarDialogDismissListener implements DialogInterface.OnClickListener {
    private final PersonalityActivity activity;

    public AvatarDialogDismissListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
