/*
 * Keeps the guide's page indicator in step with its ViewPager: when a page becomes selected, its
 * index goes to the page control. Scroll progress and scroll state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideTemplateActivity;

/**
 * Moves the image guide's dots to the page shown.
 */
public class TemplatePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideTemplateActivity activity;

    public TemplatePageChangeListener(GuideTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the selected page, so swiping to the third image
        // sets page 2.
        GuideTemplateActivity.getPageControl(activity).setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
