/*
 * Click handler that starts a fresh LoadDetailsTask, an inner task of the consumption details
 * activity, on every tap.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsLoadClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsLoadClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new LoadDetailsTask().execute();
    }
}
