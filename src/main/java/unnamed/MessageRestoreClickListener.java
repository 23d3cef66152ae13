package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The "more" menu's store row: closes the menu and asks to confirm 恢复消息提醒 (flag 2).
 */
public class MessageRestoreClickListener implements View.OnClickListener {

    private final MessagePagerFragment fragment;

    public MessageRestoreClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The menu closes first, so the confirm dialog is not shown over it.
        MessagePagerFragment.getMoreMenu(fragment).dismiss();
        // Flag 2 is passed on to MessageDialogConfirmListener.
        fragment.showConfirmDialog("恢复消息提醒", 2);
    }
}
