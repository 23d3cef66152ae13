/*
 * Toggles the shared filter drop-down for one condition tab of the composition screen. A tap on
 * the tab whose menu is already open closes it. Any other tap fills the same popup with that tab's
 * choices and current value, records the tab index, and shows the popup under the tab.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;
import com.obtezo.zuoyeshenqi.afanti.composition.ConditionView;

public class ConditionOptionClickListener implements View.OnClickListener {
    final ChineseSpecialCompositionActivity activity;
    final int optionIndex;
    final String conditionKey;
    final LinearLayout optionLayout;
    final ConditionView conditionView;

    public ConditionOptionClickListener(ChineseSpecialCompositionActivity activity, int optionIndex, String conditionKey, LinearLayout optionLayout, ConditionView conditionView) {
        this.activity = activity;
        this.optionIndex = optionIndex;
        this.conditionKey = conditionKey;
        this.optionLayout = optionLayout;
        this.conditionView = conditionView;
    }

    @Override
    public void onClick(View v) {
        // The index stored on the popup identifies which tab opened it, so tapping tab 2 while tab
        // 2's menu is up closes the menu instead of reopening it.
        if (ChineseSpecialCompositionActivity.getFilterMenu(activity).isShowing() && ChineseSpecialCompositionActivity.getFilterMenu(activity).getIndex() == optionIndex) {
            ChineseSpecialCompositionActivity.getFilterMenu(activity).dismiss();
        } else {
            // Dismissing first lets the one popup be reused by every tab; the tab's selected look
            // is applied only after the popup is shown again.
            ChineseSpecialCompositionActivity.getFilterMenu(activity).dismiss();
            ChineseSpecialCompositionActivity.getFilterMenu(activity).setItems(ChineseSpecialCompositionActivity.getConditionMap(activity).get(conditionKey), ChineseSpecialCompositionActivity.getConditionValues(activity)[optionIndex]);
            ChineseSpecialCompositionActivity.getFilterMenu(activity).setIndex(optionIndex);
            // The popup is anchored to the tab's layout with a vertical offset of 3 pixels.
            ChineseSpecialCompositionActivity.getFilterMenu(activity).showAsDropDown(optionLayout, 0, 3);
            conditionView.setSelectedState();
        }
    }
}
