/*
 * Click handler that opens the charge screen from the consumption details screen. It first sets
 * the shared static ChargeActivity.chargeType to 9, then passes TARGET_TABLE 1 in the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ChargeClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;

    public ChargeClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChargeActivity.chargeType = 9;
        activity.startActivity(new Intent(activity, ChargeActivity.class).putExtra("TARGET_TABLE", 1));
    }
}
