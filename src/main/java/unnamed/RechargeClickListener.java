package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * "余额不足 去充值": opens the top-up screen, marked as opened from tutoring (charge source 3) so
 * its result page leads back.
 */
public class RechargeClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public RechargeClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the screen starts, so the source is already in place when it opens.
        ObtezoUtils.chargeSource = 3;
        activity.startActivity(new Intent().setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity"));
    }
}
