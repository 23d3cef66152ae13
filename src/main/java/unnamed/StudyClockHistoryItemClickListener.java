/*
 * Handles a tap on a study-clock history row by storing the tapped row as the selection, redrawing
 * the list, and then showing details for the record at that index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

public class StudyClockHistoryItemClickListener implements AdapterView.OnItemClickListener
{

    final StudyClockHistoryActivity activity;

    public StudyClockHistoryItemClickListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before it is stored, so position 1 maps to
        // record 0 and position 3 maps to record 2.
        StudyClockHistoryActivity.setSelectedIndex(activity, position - 1);
        StudyClockHistoryActivity.getAdapter(activity).notifyDataSetChanged();
        // The index is read back from the activity rather than reusing position - 1, so the record
        // shown matches the stored selection.
        StudyClockRecord record = StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getSelectedIndex(activity));
        StudyClockHistoryActivity.showRecordDetail(activity, record);
    }
}
