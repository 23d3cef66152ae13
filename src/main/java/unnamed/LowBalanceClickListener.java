package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The balance is used up and the session ended: the bill of the session follows, then the rating.
 */
public class LowBalanceClickListener implements DialogInterface.OnClickListener {

    private final WhiteBoardBaseActivity activity;

    public LowBalanceClickListener(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button of the dialog leads here; which is not looked at.
        activity.openConsumptionDetails();
    }
}
