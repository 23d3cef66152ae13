/*
 * Opens WhiteBoardPlaybackActivity for the header's tutoring record, passing the id as the extra
 * tutor_record_id. An id of zero or below does nothing. headerData is read at click time, and
 * bindHeader attaches this listener only when headerData is non-null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

class WhiteBoardPlaybackClickListener implements View.OnClickListener {
    final TeachersSectionAdapter adapter;

    WhiteBoardPlaybackClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.headerData.getTutorRecordId() > 0) {
            Intent playback = new Intent(adapter.activity, WhiteBoardPlaybackActivity.class);
            playback.putExtra("tutor_record_id", adapter.headerData.getTutorRecordId());
            adapter.activity.startActivity(playback);
        }
    }
}
