/*
 * Runs a search when the search bar submits text, and puts focus back on the bar when the text is
 * blank.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;
import com.obtezo.zuoyeshenqi.afanti.view.SearchBar;

public class SearchBarSubmitListener implements SearchBar.SearchSubmitListener {

    final ChineseCompositionSearchActivity activity;

    public SearchBarSubmitListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String searchStr) {
        // Blankness is checked on the trimmed text, but the untrimmed string is searched and
        // saved; for example, " spring " passes and is sent with its spaces.
        if (!TextUtils.isEmpty(searchStr.trim())) {
            // This search carries the current filter values and starts at page 0, unlike the
            // history-row path, which passes null.
            ChineseCompositionSearchActivity.search(activity, searchStr,
                    ChineseCompositionSearchActivity.getConditionValues(activity), 0);
            ChineseCompositionSearchActivity.hideKeyboard(activity);
            ChineseCompositionSearchActivity.saveSearchHistory(activity, searchStr);
            ChineseCompositionSearchActivity.switchState(activity, 2);
        } else {
            ChineseCompositionSearchActivity.getSearchBar(activity).requestFocus();
        }
    }
}
