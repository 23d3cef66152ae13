/*
 * Collect callback that flips the state: told the composition is collected, it calls
 * requestCollect with false, and told it is not, with true.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

public class CollectToggleCallback implements ChineseCompositionDetailActivity.CollectCallback {

    final ChineseCompositionDetailActivity activity;

    public CollectToggleCallback(ChineseCompositionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean collected) {
        ChineseCompositionDetailActivity.requestCollect(activity, !collected);
    }

}
