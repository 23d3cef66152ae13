package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;

/**
 * A click on one of MainActivity's tabs: the tab in front is reselected (its fragment refreshes),
 * another tab is selected.
 */
public class TabClickHandler implements View.OnClickListener {

    private final MainActivity activity;

    public TabClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tapped view's position among the tab widget's children; a view that is not one of
        // them gives -1.
        int index = MainActivity.getTabHost(activity).getTabWidget().indexOfChild(view);
        // Tapping the tab already shown does not select it again. It only lets that tab's fragment
        // refresh, if there is one.
        if (MainActivity.getCurrentTabIndex(activity) == index) {
            TabHostBaseFragment fragment = MainActivity.getCurrentFragmentOf(activity);
            if (fragment != null) {
                fragment.onTabReselected();
            }
            return;
        }
        // The index is stored before selectTab runs.
        MainActivity.setCurrentTabIndex(activity, index);
        activity.selectTab(index);
    }
}
