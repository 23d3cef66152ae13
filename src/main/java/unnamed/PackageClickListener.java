package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * Ticking the package on the ask-a-teacher screen: only one way to pay is ticked, so the coupon is
 * unticked; the price and the button follow.
 */
public class PackageClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public PackageClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The coupon is unticked only when the package has just been ticked. Unticking the package
        // leaves the coupon as it was.
        if (SeekTeacherActivity.getPackageCheckBox(activity).isChecked()) {
            SeekTeacherActivity.getCouponCheckBox(activity).setChecked(false);
        }
        // Runs on every tap, ticked or not.
        SeekTeacherActivity.callUpdateButtonState(activity);
    }
}
