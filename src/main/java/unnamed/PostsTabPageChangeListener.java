package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;

/**
 * Reports to analytics which page of a user's posts is shown.
 */
public class PostsTabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewPostsOfACertainUserActivity activity;

    public PostsTabPageChangeListener(ViewPostsOfACertainUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        AnalyticsTracker.trackEvent(activity.getAnalyticsName() + "_page_" + position, activity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
