package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

/**
 * Toggles the shared filter popup for the genre condition, slot 1 of the condition values. One
 * popup serves all three condition buttons, and its index records which button filled it.
 */
public class SearchFilterGenreClickListener implements View.OnClickListener {

    final ChineseCompositionSearchActivity activity;

    public SearchFilterGenreClickListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A second tap on genre while its own popup is open only closes it.
        if (ChineseCompositionSearchActivity.getFilterPopup(activity).isShowing()
                && ChineseCompositionSearchActivity.getFilterPopup(activity).getIndex() == 1) {
            ChineseCompositionSearchActivity.getFilterPopup(activity).dismiss();
        } else {
            // Dismissing first closes a popup that another condition opened, then the popup is
            // refilled with the genre options and slot 1's current value.
            ChineseCompositionSearchActivity.getFilterPopup(activity).dismiss();
            ChineseCompositionSearchActivity.getFilterPopup(activity).setItems(
                    ChineseCompositionSearchActivity.getGenreOptions(activity),
                    ChineseCompositionSearchActivity.getConditionValues(activity)[1]);
            ChineseCompositionSearchActivity.getFilterPopup(activity).setIndex(1);
            // The popup appears below the condition bar, shifted 0 pixels right and 3 pixels down.
            ChineseCompositionSearchActivity.getFilterPopup(activity).showAsDropDown(
                    ChineseCompositionSearchActivity.getConditionBar(activity), 0, 3);
            ChineseCompositionSearchActivity.getGenreCondition(activity).setSelectedState();
        }
    }
}
