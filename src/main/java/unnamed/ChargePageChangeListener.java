/*
 * Forwards ViewPager page selection to the charge activity, passing the selected page index
 * unchanged to selectPage.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;

public class ChargePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ChargeActivity activity;

    public ChargePageChangeListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPage(position);
    }

}
