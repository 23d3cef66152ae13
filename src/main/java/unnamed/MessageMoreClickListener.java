/*
 * Forwards a tap on the message centre's more button to MessagePagerFragment.openMoreMenu, passing
 * the held fragment and the tapped view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The message centre's "more" button: opens its menu.
 */
public class MessageMoreClickListener implements View.OnClickListener {

    private final MessagePagerFragment fragment;

    public MessageMoreClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessagePagerFragment.openMoreMenu(fragment, v);
    }
}
