/*
 * Opens the coupon screen over the red packet screen, which is not finished and stays underneath.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;

/**
 * The red packet's tap area once opened: shows the user's coupons.
 */
public class ShowBonusClickListener implements View.OnClickListener {
    final GetRedPacketActivity activity;

    public ShowBonusClickListener(GetRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A plain explicit intent with no extras, so the coupon screen gets no data from here.
        activity.startActivity(new Intent(activity, BonusActivity.class));
    }
}
