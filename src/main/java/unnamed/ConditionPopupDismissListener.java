/*
 * When the condition popup is dismissed, sets every condition view held by the composition
 * activity back to its normal state, so no tab stays highlighted after the menu closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

public class ConditionPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChineseSpecialCompositionActivity activity;

    public ConditionPopupDismissListener(ChineseSpecialCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        for (int j = 0; j < ChineseSpecialCompositionActivity.getConditionViews(activity).size(); j++) {
            ChineseSpecialCompositionActivity.getConditionViews(activity).get(j).setNormalState();
        }
    }
}
