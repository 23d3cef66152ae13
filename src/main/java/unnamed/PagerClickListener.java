/*
 * Moves the held ViewPager one page forward per tap; past the last page the requested index is
 * clamped by ViewPager to its final page.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * A tap on the guide turns to its next page.
 */
public class PagerClickListener implements View.OnClickListener {
    final GuideActivity activity;
    final ViewPager viewPager;

    public PagerClickListener(GuideActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}
