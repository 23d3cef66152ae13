/*
 * Passes each newly selected pager position to GuideActivity.changePage; scroll progress and
 * scroll state are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * Tells the guide which page is shown, for its dots and buttons.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Called once the pager settles on a page, whether swiped or set in code; the first page
        // is 0.
        GuideActivity.changePage(activity, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
