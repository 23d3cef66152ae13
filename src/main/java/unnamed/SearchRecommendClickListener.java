/*
 * Runs the search for one recommended query when its view is tapped. It fills the bar, searches
 * page 0, saves history, switches to state 2 and hides the keyboard, the same steps as
 * SearchTagClickListener.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchRecommendClickListener implements View.OnClickListener {

    final ChineseCompositionSearchActivity activity;
    final String query;

    public SearchRecommendClickListener(ChineseCompositionSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // searchPage receives only a page number, so the query is put into the bar before it is
        // called.
        ChineseCompositionSearchActivity.getSearchBar(activity).setSearchStr(query);
        ChineseCompositionSearchActivity.searchPage(activity, 0);
        ChineseCompositionSearchActivity.saveSearchHistory(activity, query);
        ChineseCompositionSearchActivity.switchState(activity, 2);
        ChineseCompositionSearchActivity.hideKeyboard(activity);
    }
}
