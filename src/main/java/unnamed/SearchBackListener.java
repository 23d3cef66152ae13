/*
 * Back button on the search screen: it hides the soft keyboard and then finishes the search
 * activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchBackListener implements View.OnClickListener {

    final ChineseCompositionSearchActivity activity;

    public SearchBackListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChineseCompositionSearchActivity.hideKeyboard(activity);
        activity.finish();
    }
}
