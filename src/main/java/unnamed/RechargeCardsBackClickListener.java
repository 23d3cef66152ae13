package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

/**
 * The back button of the bought packages' screen.
 */
public class RechargeCardsBackClickListener implements View.OnClickListener {
    final RechargeCardsActivity activity;

    public RechargeCardsBackClickListener(RechargeCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
