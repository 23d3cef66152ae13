package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The framework's alert dialog builder, whose buttons also take the app's dialog callbacks.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, CustomDialog.OnButtonClickListener listener) {
        setPositiveButton(text, callback(listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, CustomDialog.OnButtonClickListener listener) {
        setNegativeButton(text, callback(listener));
        return this;
    }

    private static DialogInterface.OnClickListener callback(final CustomDialog.OnButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick((Dialog) dialog);
            }
        };
    }
}
