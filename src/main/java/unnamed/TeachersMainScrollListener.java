/*
 * Controls the back-to-top button of the main teachers list on every scroll event. The top-button
 * flag is set to false first. The button shows once the first visible row is 2 or more, and is
 * hidden otherwise. When all rows fit on screen, the flag is set back to true.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainScrollListener implements AbsListView.OnScrollListener {

    final TeachersMainActivity activity;

    public TeachersMainScrollListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        TeachersMainActivity.setTopButtonEnabled(activity, false);
        if (firstVisibleItem >= 2) {
            TeachersMainActivity.getBackToTopButton(activity).setVisibility(View.VISIBLE);
        } else if (visibleItemCount == totalItemCount) {
            TeachersMainActivity.setTopButtonEnabled(activity, true);
            TeachersMainActivity.getBackToTopButton(activity).setVisibility(View.INVISIBLE);
        } else {
            TeachersMainActivity.getBackToTopButton(activity).setVisibility(View.INVISIBLE);
        }
    }
}
