package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

/**
 * A tap on the member card turns the card over to the non-member side.
 */
public class MemberClickListener implements View.OnClickListener {
    final MyNewWalletActivity activity;

    public MemberClickListener(MyNewWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The rotation from 0 to 90 degrees leaves the card edge-on, the first half of a turn.
        MyNewWalletActivity.startFlip(activity, 0, 0f, 90f);
    }
}
