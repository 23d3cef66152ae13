/*
 * Forwards scroll changes of the main screen's custom scroll view to the activity's onScrolled.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;

public class MainScrollListener implements CustomScrollView.ScrollChangeListener {

    final ChineseCompositionMainActivity activity;

    public MainScrollListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Only the vertical positions are passed, old position first, then new; the x values are
        // dropped.
        ChineseCompositionMainActivity.onScrolled(activity, oldy, y);
    }
}
