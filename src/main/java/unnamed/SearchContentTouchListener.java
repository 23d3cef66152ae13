/*
 * Hides the soft keyboard as soon as a finger goes down on the search screen's content.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchContentTouchListener implements View.OnTouchListener {

    final ChineseCompositionSearchActivity activity;

    public SearchContentTouchListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ChineseCompositionSearchActivity.hideKeyboard(activity);
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls and handles
        // clicks as usual.
        return false;
    }
}
