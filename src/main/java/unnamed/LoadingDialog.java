/*
 * A ProgressDialog built only through create.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A small dialog that says something is loading.
 */
public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
        // Back dismisses the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
