package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * Ticking the coupon on the ask-a-teacher screen: only one way to pay is ticked, so the package is
 * unticked; the price and the button follow.
 */
public class CouponClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public CouponClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only ticking the coupon clears the package. Unticking leaves the package alone, and the
        // button updates either way.
        if (SeekTeacherActivity.getCouponCheckBox(activity).isChecked()) {
            SeekTeacherActivity.getPackageCheckBox(activity).setChecked(false);
        }
        SeekTeacherActivity.callUpdateButtonState(activity);
    }
}
