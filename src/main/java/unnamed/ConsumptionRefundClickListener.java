/*
 * Click handler that runs a new RefundTask of the consumption details activity, passing the item
 * id read from the activity at the moment of the tap.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionRefundClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;

    public ConsumptionRefundClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new RefundTask().execute(ConsumptionDetailsActivity.getItemId(activity));
    }
}
