package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 我的主页 row: the user's page with the avatar (login first).
 */
public class ProfileClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public ProfileClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(PersonalityActivity.class, true);
    }
}
