package unnamed;

import android.app.Dialog;

/**
 * The app's dialogs: the callback of their buttons.
 */
public class CustomDialog {

    public interface OnButtonClickListener {
        /**
         * Gets the dialog whose button was tapped, so the listener can dismiss it.
         */
        void onClick(Dialog dialog);
    }
}
