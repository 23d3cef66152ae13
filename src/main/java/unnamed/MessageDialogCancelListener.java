/*
 * The negative button of the message confirm dialog only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The confirm dialog's cancel: closes it.
 */
public class MessageDialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * Kept from construction; onClick does not use it.
     */
    private final MessagePagerFragment fragment;

    public MessageDialogCancelListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses without running the fragment's MessageProcessTask.
        dialog.dismiss();
    }
}
