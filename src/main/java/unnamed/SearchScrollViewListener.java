package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;

/**
 * Hides the soft keyboard on every scroll change of the search screen's custom scroll view,
 * whatever the direction or distance.
 */
public class SearchScrollViewListener implements CustomScrollView.ScrollChangeListener {

    final ChineseCompositionSearchActivity activity;

    public SearchScrollViewListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        ChineseCompositionSearchActivity.hideKeyboard(activity);
    }
}
