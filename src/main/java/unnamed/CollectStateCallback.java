/*
 * Collect callback that only displays the state it receives, through showCollectState.
 * CollectToggleCallback instead requests the opposite state.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

public class CollectStateCallback implements ChineseCompositionDetailActivity.CollectCallback {

    final ChineseCompositionDetailActivity activity;

    public CollectStateCallback(ChineseCompositionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean collected) {
        ChineseCompositionDetailActivity.showCollectState(activity, collected);
    }

}
