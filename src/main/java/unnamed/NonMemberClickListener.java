package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

/**
 * A tap on the non-member card turns the card over to the member side.
 */
public class NonMemberClickListener implements View.OnClickListener {
    final MyNewWalletActivity activity;

    public NonMemberClickListener(MyNewWalletActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the flip; the other side is shown by MyNewWalletActivity.
     */
    @Override
    public void onClick(View v) {
        MyNewWalletActivity.startFlip(activity, 1, 0f, -90f);
    }
}
