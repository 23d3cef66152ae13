/*
 * Opens a tapped composition from the collection list, passing its paperId and url to
 * openComposition.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;

public class ChineseCompositionItemClickListener implements AdapterView.OnItemClickListener {

    final ChineseCompositionCollectionBookActivity activity;

    public ChineseCompositionItemClickListener(ChineseCompositionCollectionBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row positions run one ahead of list indexes, so position 3 opens item 2; a position
        // beyond the end of the list is ignored.
        if (position - 1 < ChineseCompositionCollectionBookActivity.getCompositionList(activity).size()) {
            ChineseCompositionCollectionBookActivity.openComposition(activity,
                    ChineseCompositionCollectionBookActivity.getCompositionList(activity).get(position - 1).paperId,
                    ChineseCompositionCollectionBookActivity.getCompositionList(activity).get(position - 1).url);
        }
    }

}
