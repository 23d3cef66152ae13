package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

/**
 * Applies a choice from the search filter popup. Indexes 0, 1 and 2 write the grade, genre and
 * word-count slot of the condition values, restart the search at page 0 and relabel the matching
 * condition button. These are the same slots and indexes that the three filter click listeners use
 * to fill the popup.
 */
public class SearchFilterSelectedListener implements SelectionPopup.OnSelectListener {

    final ChineseCompositionSearchActivity activity;

    public SearchFilterSelectedListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String name, String value, int index) {
        // An index other than 0, 1 or 2 matches no case and changes nothing.
        switch (index) {
            case 0:
                // The value is stored before searchPage is called, so a search that reads the
                // condition array sees the new choice.
                ChineseCompositionSearchActivity.getConditionValues(activity)[0] = value;
                ChineseCompositionSearchActivity.searchPage(activity, 0);
                // The value "不限" puts back the button's default label; any other value shows the
                // chosen option's name on the button instead.
                if (TextUtils.equals(value, "不限")) {
                    ChineseCompositionSearchActivity.getGradeCondition(activity).setConditionName("年级");
                } else {
                    ChineseCompositionSearchActivity.getGradeCondition(activity).setConditionName(name);
                }
                break;
            case 1:
                ChineseCompositionSearchActivity.getConditionValues(activity)[1] = value;
                ChineseCompositionSearchActivity.searchPage(activity, 0);
                if (TextUtils.equals(value, "不限")) {
                    ChineseCompositionSearchActivity.getGenreCondition(activity).setConditionName("体裁");
                } else {
                    ChineseCompositionSearchActivity.getGenreCondition(activity).setConditionName(name);
                }
                break;
            case 2:
                ChineseCompositionSearchActivity.getConditionValues(activity)[2] = value;
                ChineseCompositionSearchActivity.searchPage(activity, 0);
                if (TextUtils.equals(value, "不限")) {
                    ChineseCompositionSearchActivity.getWordCountCondition(activity).setConditionName("字数");
                } else {
                    ChineseCompositionSearchActivity.getWordCountCondition(activity).setConditionName(name);
                }
                break;
        }
    }
}
