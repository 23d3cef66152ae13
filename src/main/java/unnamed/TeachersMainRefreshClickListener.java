/*
 * On click, shows the loading dialog, advances the page index by one, loads the next page and
 * scrolls the list back to its first row.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

/**
 * 刷新数据listener
 */
public class TeachersMainRefreshClickListener implements View.OnClickListener {

    final TeachersMainActivity activity;

    public TeachersMainRefreshClickListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(activity.getResources().getString(R.string.loading));
        // The index is advanced before loadNextPage runs, for example from 0 to 1.
        TeachersMainActivity.setPageIndex(activity, TeachersMainActivity.getPageIndex(activity) + 1);
        activity.loadNextPage();
        TeachersMainActivity.getListView(activity).setSelection(0);
    }
}
