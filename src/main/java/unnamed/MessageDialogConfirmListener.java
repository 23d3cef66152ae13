/*
 * The positive button of the message confirm dialog runs the menu choice given by flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The confirm dialog's OK: runs the menu's choice (flag) in the background.
 */
public class MessageDialogConfirmListener implements DialogInterface.OnClickListener {

    private final MessagePagerFragment fragment;
    private final int flag;

    public MessageDialogConfirmListener(MessagePagerFragment fragment, int flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new MessageProcessTask runs the choice in the background with flag as its argument.
        fragment.new MessageProcessTask().execute(flag);
    }
}
