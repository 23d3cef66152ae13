/*
 * Binds a list of TutorRecord items to ListView rows. It reuses a recycled row when one is passed
 * in and inflates item_my_training otherwise. setItems swaps in a new list and redraws the rows.
 * Each bind fills the row's views from the record at that position and wires its playback button
 * to WhiteBoardPlaybackActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

import java.util.List;

/**
 * The rows of my tutoring records: the teacher, the class, when and how long, the teacher's
 * comment, and the playback of sessions that have one.
 */
public class TrainingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final so that setItems can replace it. It may be null, and getCount treats null as an
     * empty list.
     */
    private List<TutorRecord> items;

    public TrainingAdapter(Context context, List<TutorRecord> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<TutorRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter shows nothing until a list is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the record's own id rather than its position.
        return items.get(position).getTutorRecordId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_my_training, parent, false);
        // Final so that the playback click handler created below can capture it.
        final TutorRecord record = items.get(position);
        ImageDisplayHelper.loadAvatar((ImageView) view.findViewById(R.id.training_avatar), record.getPhotoUrl(), position);
        ((TextView) view.findViewById(R.id.training_teacher)).setText(record.getUserName());
        ((TextView) view.findViewById(R.id.training_class)).setText(
                (record.getGrade() == null ? "" : record.getGrade()) + (record.getSubject() == null ? "" : record.getSubject()));
        ((TextView) view.findViewById(R.id.training_time)).setText(record.getStartTime() + "  " + record.getDurationText());
        ((TextView) view.findViewById(R.id.training_comment)).setText(record.getTeacherComment());
        View playback = view.findViewById(R.id.training_playback);
        // Playback shows only when the flag equals 1. Any other value hides the button and removes
        // it from the layout.
        playback.setVisibility(record.getShowPlayback() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled row opens the playback of the record
        // it now shows, not the one it showed before.
        playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id goes along as tutor_record_id for the playback screen.
                context.startActivity(new Intent(context, WhiteBoardPlaybackActivity.class)
                        .putExtra("tutor_record_id", record.getTutorRecordId()));
            }
        });
        return view;
    }
}
