/*
 * Opens the detail page for a tapped row in the composition list, handing the activity the paper
 * id and url of the matching item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

public class CompositionItemClickListener implements AdapterView.OnItemClickListener {
    final ChineseSpecialCompositionActivity activity;

    public CompositionItemClickListener(ChineseSpecialCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one, so list row 1 maps to item 0; a row past the last
        // item, such as position 6 with 5 items, is ignored.
        if (position - 1 < ChineseSpecialCompositionActivity.getCompositionItems(activity).size()) {
            ChineseSpecialCompositionActivity.triggerOpenDetailPage(activity, ChineseSpecialCompositionActivity.getCompositionItems(activity).get(position - 1).paperId, ChineseSpecialCompositionActivity.getCompositionItems(activity).get(position - 1).url);
        }
    }
}
