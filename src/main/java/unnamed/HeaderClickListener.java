package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The header: the user's own page (avatar, profile, friends), or the login when logged out.
 */
public class HeaderClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public HeaderClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Always opens the same page; whether the login comes first is left to openActivity.
        fragment.openActivity(PersonalityActivity.class, true);
    }
}
