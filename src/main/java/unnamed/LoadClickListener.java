package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;

/**
 * The red packet's tap area before it is opened: asks the server for the packet's coupons.
 */
public class LoadClickListener implements View.OnClickListener {
    final GetRedPacketActivity activity;

    public LoadClickListener(GetRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap calls the load; this listener keeps no state of its own.
        GetRedPacketActivity.triggerLoad(activity);
    }
}
