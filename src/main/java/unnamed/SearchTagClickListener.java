/*
 * Runs the search for a tag's query on tap. The query fills the search bar, page 0 is searched,
 * the query is saved to history, and the screen switches to state 2 with the keyboard hidden.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchTagClickListener implements View.OnClickListener {

    final ChineseCompositionSearchActivity activity;
    /**
     * The fixed query for this tag, set once per listener instance.
     */
    final String query;

    public SearchTagClickListener(ChineseCompositionSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        ChineseCompositionSearchActivity.getSearchBar(activity).setSearchStr(query);
        ChineseCompositionSearchActivity.searchPage(activity, 0);
        ChineseCompositionSearchActivity.saveSearchHistory(activity, query);
        ChineseCompositionSearchActivity.switchState(activity, 2);
        ChineseCompositionSearchActivity.hideKeyboard(activity);
    }
}
