/*
 * Opens the detail screen for a tapped search result, passing the id and url of the composition
 * behind that row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final ChineseCompositionSearchActivity activity;

    public SearchResultItemClickListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header takes position 0
        if (position - 1 < ChineseCompositionSearchActivity.getCompositions(activity).size()) {
            // Rows past the last composition are ignored: with 5 compositions, position 6 gives 5,
            // which fails the check, while position 3 opens item 2.
            ChineseCompositionSearchActivity.openDetail(activity,
                    ChineseCompositionSearchActivity.getCompositions(activity).get(position - 1).id,
                    ChineseCompositionSearchActivity.getCompositions(activity).get(position - 1).url);
        }
    }
}
