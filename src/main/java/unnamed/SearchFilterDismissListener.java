/*
 * Resets all three condition buttons to their normal look whenever the filter popup closes,
 * whichever button opened it. This undoes the selected look that the filter click listeners set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchFilterDismissListener implements PopupWindow.OnDismissListener {

    final ChineseCompositionSearchActivity activity;

    public SearchFilterDismissListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        ChineseCompositionSearchActivity.getGradeCondition(activity).setNormalState();
        ChineseCompositionSearchActivity.getGenreCondition(activity).setNormalState();
        ChineseCompositionSearchActivity.getWordCountCondition(activity).setNormalState();
    }
}
