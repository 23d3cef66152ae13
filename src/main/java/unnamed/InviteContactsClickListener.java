/*
 * Starts the contact chooser from the invite screen and tags the intent with the share type for
 * inviting friends.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

/**
 * Opens the address book to choose the contacts to invite by SMS.
 */
public class InviteContactsClickListener implements View.OnClickListener {
    final InviteFriendActivity activity;

    public InviteContactsClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The TYPE extra passes the inviting-friend share type. The activity itself is the
        // context, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, ChooseContactActivity.class)
                .putExtra("TYPE", UmengUtil.SHARE_TYPE.INVITING_FRIEND));
    }
}
