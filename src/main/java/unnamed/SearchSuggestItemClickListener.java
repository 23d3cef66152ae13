/*
 * Handles taps in the search history list: a row of view type 1 clears the history, and any other
 * row runs its saved query again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {

    final ChineseCompositionSearchActivity activity;

    public SearchSuggestItemClickListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the view type decides the clear action; the other rows read getSearchHistory
        // directly at the tapped position.
        if (ChineseCompositionSearchActivity.getHistoryAdapter(activity).getItemViewType(position) == 1) {
            ChineseCompositionSearchActivity.clearSearchHistory(activity);
        } else {
            // This search passes null instead of the current filter values and starts at page 0.
            // The query is then shown in the bar, saved again to history, and the screen switches
            // to state 2.
            ChineseCompositionSearchActivity.search(activity,
                    ChineseCompositionSearchActivity.getSearchHistory(activity).get(position), null, 0);
            ChineseCompositionSearchActivity.getSearchBar(activity).setSearchStr(
                    ChineseCompositionSearchActivity.getSearchHistory(activity).get(position));
            ChineseCompositionSearchActivity.saveSearchHistory(activity,
                    ChineseCompositionSearchActivity.getSearchHistory(activity).get(position));
            ChineseCompositionSearchActivity.switchState(activity, 2);
            ChineseCompositionSearchActivity.hideKeyboard(activity);
        }
    }
}
