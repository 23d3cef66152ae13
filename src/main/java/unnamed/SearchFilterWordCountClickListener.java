package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

/**
 * Toggles the shared filter popup for the word-count condition, slot 2 of the condition values,
 * and marks that button as selected while its options are showing.
 */
public class SearchFilterWordCountClickListener implements View.OnClickListener {

    final ChineseCompositionSearchActivity activity;

    public SearchFilterWordCountClickListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A second tap on word count while its own popup is open only closes it.
        if (ChineseCompositionSearchActivity.getFilterPopup(activity).isShowing()
                && ChineseCompositionSearchActivity.getFilterPopup(activity).getIndex() == 2) {
            ChineseCompositionSearchActivity.getFilterPopup(activity).dismiss();
        } else {
            // Dismissing first closes a popup that another condition opened, then the popup is
            // refilled with the word-count options and slot 2's current value.
            ChineseCompositionSearchActivity.getFilterPopup(activity).dismiss();
            ChineseCompositionSearchActivity.getFilterPopup(activity).setItems(
                    ChineseCompositionSearchActivity.getWordCountOptions(activity),
                    ChineseCompositionSearchActivity.getConditionValues(activity)[2]);
            ChineseCompositionSearchActivity.getFilterPopup(activity).setIndex(2);
            // The popup appears below the condition bar, shifted 0 pixels right and 3 pixels down.
            ChineseCompositionSearchActivity.getFilterPopup(activity).showAsDropDown(
                    ChineseCompositionSearchActivity.getConditionBar(activity), 0, 3);
            ChineseCompositionSearchActivity.getWordCountCondition(activity).setSelectedState();
        }
    }
}
