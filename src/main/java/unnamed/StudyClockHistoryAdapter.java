/*
 * Draws the history screen's records and reads them through that screen's static accessors on each
 * call, so the rows follow whatever list the screen holds.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

/**
 * Rows of the study clock's history: the day and the time studied; the selected day is tinted.
 */
public class StudyClockHistoryAdapter extends BaseAdapter {

    final StudyClockHistoryActivity activity;

    public StudyClockHistoryAdapter(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list is read on each call, so notifyDataSetChanged after the screen changes its
        // records is enough to redraw.
        return StudyClockHistoryActivity.getRecords(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return StudyClockHistoryActivity.getRecords(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and text and background are set again below.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The record is taken fresh from the screen for this position.
        StudyClockRecord record = StudyClockHistoryActivity.getRecords(activity).get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(record.getDateText());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(record.getDurationText());
        // The background is set on every row, so a recycled row that was once selected loses its
        // tint. An index outside the list tints nothing.
        convertView.setBackgroundColor(position == StudyClockHistoryActivity.getSelectedIndex(activity) ? 0xFFD6EEFA : Color.TRANSPARENT);
        return convertView;
    }
}
