package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

/**
 * The footer's button under the bought packages: opens the package page.
 */
public class RechargeCardsFooterClickListener implements View.OnClickListener {
    final RechargeCardsActivity activity;

    public RechargeCardsFooterClickListener(RechargeCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RechargeCardsActivity.openTargetUrlFor(activity);
    }
}
