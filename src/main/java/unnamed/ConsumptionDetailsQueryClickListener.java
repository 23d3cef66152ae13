/*
 * Click handler bound to one item id at construction. Each tap runs a new QueryDetailTask of the
 * consumption details activity with that id as its single argument.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsQueryClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;
    final int itemId;

    public ConsumptionDetailsQueryClickListener(ConsumptionDetailsActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        activity.new QueryDetailTask().execute(itemId);
    }
}
