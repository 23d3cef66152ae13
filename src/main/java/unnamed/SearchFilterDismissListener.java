package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

/**
 * Collapses all three condition headers when the popup closes, whichever slot opened it.
 */
public class SearchFilterDismissListener implements PopupWindow.OnDismissListener {

    final ChineseCompositionSearchActivity activity;

    public SearchFilterDismissListener(ChineseCompositionSearchActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss() {
        ChineseCompositionSearchActivity.getGradeCondition(activity).collapse();
        ChineseCompositionSearchActivity.getGenreCondition(activity).collapse();
        ChineseCompositionSearchActivity.getWordCountCondition(activity).collapse();
    }
}
