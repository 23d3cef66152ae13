package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

/**
 * Hides the soft keyboard when a finger goes down on the search result list.
 */
public class SearchListTouchListener implements View.OnTouchListener {

    final ChineseCompositionSearchActivity activity;

    public SearchListTouchListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ChineseCompositionSearchActivity.hideKeyboard(activity);
        }
        // Returning false lets the list still receive the touch, so scrolling and item clicks keep
        // working.
        return false;
    }
}
