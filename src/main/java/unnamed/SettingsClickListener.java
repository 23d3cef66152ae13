package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The top-right button, where the message dot shows: opens the message centre (login first).
 */
public class SettingsClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public SettingsClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // true is the login-first requirement; without login the message centre isn't opened
        // directly.
        fragment.openActivity(MessageActivity.class, true);
    }
}
