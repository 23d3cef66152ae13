/*
 * Click handler that opens the invite-friend screen from the personality activity with an explicit
 * intent; nothing is passed along and no result is expected.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

public class InviteFriendClickListener implements View.OnClickListener {

    private final PersonalityActivity activity;

    public InviteFriendClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }
}
