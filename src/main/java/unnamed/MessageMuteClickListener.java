package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The "more" menu's mute row: closes the menu and asks to confirm 消息免打扰 (flag 1).
 */
public class MessageMuteClickListener implements View.OnClickListener {

    private final MessagePagerFragment fragment;

    public MessageMuteClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the confirm dialog opens, so the two never show together.
        MessagePagerFragment.getMoreMenu(fragment).dismiss();
        // Flag 1 is passed on to MessageDialogConfirmListener.
        fragment.showConfirmDialog("消息免打扰", 1);
    }
}
