/*
 * Marks the LITTLE_POINT_CHARGE dot task complete on every tap. It then starts MyNewWalletActivity
 * by class name only if the login check on the host context passes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 充值 row: clears its red dot and opens the wallet (login first).
 */
public class PersonalityChargeClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public PersonalityChargeClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Runs before the login check, so the dot clears even when the user is not logged in.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_CHARGE").setComplete(true);
        if (ObtezoUtils.checkLogin(PersonalityFragment.getHostContext(fragment))) {
            fragment.startActivity(new Intent().setClassName(PersonalityFragment.getHostContext(fragment), "com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity"));
        }
    }
}
