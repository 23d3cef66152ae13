package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder: the framework's, in the app's name.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
