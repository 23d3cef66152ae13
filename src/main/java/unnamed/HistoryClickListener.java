/*
 * Forwards the click and its view to QualityCourseActivity.onClickHistory, so that method decides
 * what opens.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

/**
 * Opens the past quality courses.
 */
public class HistoryClickListener implements View.OnClickListener {
    final QualityCourseActivity activity;

    public HistoryClickListener(QualityCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickHistory(v);
    }
}
