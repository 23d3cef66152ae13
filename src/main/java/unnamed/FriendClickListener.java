package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 动态 row: clears its red dot and opens the user's follows and fans (login first).
 */
public class FriendClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public FriendClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Marked complete before opening, so the red dot clears on any tap, whatever openActivity
        // then does.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_FRIEND").setComplete(true);
        fragment.openActivity(ViewFriendsActivity.class, true);
    }
}
