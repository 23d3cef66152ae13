/*
 * Opens ChargeActivity from the charge record screen. Before starting it, the click sets the
 * static ObtezoUtils.chargeEntrance to 2. Any later reader sees that value until something else
 * overwrites it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeRecordActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class ChargeRecordClickListener implements View.OnClickListener {

    final ChargeRecordActivity activity;

    public ChargeRecordClickListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ObtezoUtils.chargeEntrance = 2;
        activity.startActivity(new Intent(activity, ChargeActivity.class));
    }

}
