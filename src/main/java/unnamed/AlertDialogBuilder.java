/*
 * Lets the app's one-argument button callbacks reach the framework builder. ButtonCallback
 * overloads wrap into CustomDialog.OnButtonClickListener. callback() then wraps that into
 * DialogInterface.OnClickListener, so every path ends in the platform's own button setters.
 */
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
        // Calls the inherited overload and drops its platform Builder return value, so that this
        // subclass is returned for chaining.
        setPositiveButton(text, callback(listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, CustomDialog.OnButtonClickListener listener) {
        setNegativeButton(text, callback(listener));
        return this;
    }

    /** A button's action, given the dialog. */
    public interface ButtonCallback {
        void onAction(Dialog dialog);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, final ButtonCallback callback) {
        // The anonymous listener's type selects the overload above, not this one, so the call does
        // not recurse.
        return setPositiveButton(text, new CustomDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                callback.onAction(dialog);
            }
        });
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, final ButtonCallback callback) {
        return setNegativeButton(text, new CustomDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                callback.onAction(dialog);
            }
        });
    }

    /**
     * The cast to Dialog holds because the builder creates an AlertDialog. The which index is
     * ignored, since each listener serves one button.
     */
    private static DialogInterface.OnClickListener callback(final CustomDialog.OnButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick((Dialog) dialog);
            }
        };
    }
}
