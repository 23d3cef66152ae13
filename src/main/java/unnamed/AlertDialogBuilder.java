package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's plain message dialog.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
