package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Logs the selected page index of the pager for the current question.
 */
public class PagePositionListener implements ViewPager.OnPageChangeListener {
    final QuestionDetailActivity activity;

    public PagePositionListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Key is question id, current time and the selected index; no context is passed.
        AnalyticsTracker.trackEvent(QuestionDetailActivity.getQuestion(activity).getSearchResultQuestionId() + "_" + System.currentTimeMillis()+"_slide_position_" + position, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
