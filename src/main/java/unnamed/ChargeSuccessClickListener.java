/*
 * Returns from the charge success screen to MainActivity, opening the tab that TabRouter gives for
 * 30 and passing white-board extra data under wbExtraData. When the activity holds no extra data,
 * a default built from -1, -1, 1 and an empty string is sent instead, so the key is always
 * present.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

public class ChargeSuccessClickListener implements View.OnClickListener {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessClickListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (ChargeSuccessfulActivity.getExtraData(activity) != null) {
            bundle.putParcelable("wbExtraData", ChargeSuccessfulActivity.getExtraData(activity));
        } else {
            bundle.putParcelable("wbExtraData", new WhiteBoardExtraData(-1L, -1L, 1, ""));
        }
        final Intent intent = new Intent();
        intent.setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.MainActivity").putExtra("TARGET_TAB",
                TabRouter.getTargetTab(30));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
