package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Placeholder so the whiteboard compiles before its own issue lands; that class replaces it at merge. (issue 3) */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
