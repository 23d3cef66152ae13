/*
 * Click handler that opens the friends list screen, building the explicit intent from the
 * activity's context field; nothing is passed and no result is awaited.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;

public class ViewFriendsClickListener implements View.OnClickListener {
    private final PersonalityActivity activity;

    public ViewFriendsClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent viewFriendsIntent = new Intent(activity.context,
                ViewFriendsActivity.class);
        activity.startActivity(viewFriendsIntent);
    }
}
