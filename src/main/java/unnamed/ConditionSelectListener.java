/*
 * Applies a choice from the selection popup to the condition at the given index, then reloads the
 * composition list from page 0.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

public class ConditionSelectListener implements SelectionPopup.OnSelectListener {
    final ChineseSpecialCompositionActivity activity;
    final String[] defaultConditionNames;

    public ConditionSelectListener(ChineseSpecialCompositionActivity activity, String[] defaultConditionNames) {
        this.activity = activity;
        this.defaultConditionNames = defaultConditionNames;
    }

    @Override
    public void onSelect(String key, String value, int index) {
        // The value "不限" restores the default label from defaultConditionNames at the same index,
        // and any other value shows the chosen key as the label. In both cases the value itself is
        // stored before the reload.
        if (!TextUtils.equals(value, "不限")) {
            ChineseSpecialCompositionActivity.getConditionViews(activity).get(index).setConditionName(key);
        } else {
            ChineseSpecialCompositionActivity.getConditionViews(activity).get(index).setConditionName(defaultConditionNames[index]);
        }
        ChineseSpecialCompositionActivity.getConditionValues(activity)[index] = value;
        ChineseSpecialCompositionActivity.triggerLoadPage(activity, 0);
    }
}
