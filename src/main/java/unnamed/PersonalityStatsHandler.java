package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * Redraws the 我的 tab's header and dots once the account stats have come (message 1).
 */
public class PersonalityStatsHandler extends Handler {

    private final PersonalityFragment fragment;

    public PersonalityStatsHandler(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment.isAdded()) {
            PersonalityFragment.callRefreshUserInfo(fragment);
            fragment.updateLittlePoints();
        }
    }
}
