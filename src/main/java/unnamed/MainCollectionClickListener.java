/*
 * Opens the composition collection screen from the main screen, but only for a logged-in user.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class MainCollectionClickListener implements View.OnClickListener {

    final ChineseCompositionMainActivity activity;

    public MainCollectionClickListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen starts only when checkLogin returns true; otherwise this tap starts nothing
        // here.
        if (ObtezoUtils.checkLogin(activity)) {
            activity.startActivity(new Intent(activity,
                    ChineseCompositionCollectionBookActivity.class));
        }
    }
}
