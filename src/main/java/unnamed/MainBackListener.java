/*
 * Back button on the composition main screen; a tap finishes the activity and returns to the
 * previous screen.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;

public class MainBackListener implements View.OnClickListener {

    final ChineseCompositionMainActivity activity;

    public MainBackListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
