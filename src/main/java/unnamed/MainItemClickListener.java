package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;

/**
 * Opens the composition at the tapped row.
 */
public class MainItemClickListener implements AdapterView.OnItemClickListener {

    final ChineseCompositionMainActivity activity;

    public MainItemClickListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the compositions list directly, so the list must match the adapter's
        // rows with no header offset.
        ChineseCompositionMainActivity.openDetail(activity,
                ChineseCompositionMainActivity.getCompositions(activity).get(position).id,
                ChineseCompositionMainActivity.getCompositions(activity).get(position).url);
    }
}
