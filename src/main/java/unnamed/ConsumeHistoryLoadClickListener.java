/*
 * Click handler that sets the consume history screen's load mode to 34, the same mode used for
 * pull-down refresh, and then asks the screen to load.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumeHistoryActivity;

public class ConsumeHistoryLoadClickListener implements View.OnClickListener {
    final ConsumeHistoryActivity activity;

    public ConsumeHistoryLoadClickListener(ConsumeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConsumeHistoryActivity.setLoadMode(this.activity, 34);
        ConsumeHistoryActivity.requestLoad(this.activity);
    }
}
