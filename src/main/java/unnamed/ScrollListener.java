package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers tab's filter bar shows once the list's header has scrolled away, above the
 * teacher cards.
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    final TeachersMainFragment fragment;

    public ScrollListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Item 0 is the header. Once it is off screen (first visible is 1 or more) the bar shows;
        // back at the top it hides.
        TeachersMainFragment.getFilterLayout(fragment)
                .setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
    }
}
