/*
 * Opens the feedback screen from the study-clock settings screen when the view is clicked,
 * starting it from the held settings activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockFeedbackOpenListener implements View.OnClickListener {


    final StudyClockSettingActivity activity;

    public StudyClockFeedbackOpenListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, FeedbackActivity.class);
        // Tags the request with the integer 3 under "intent_what", which the launched screen can
        // read from its intent extras.
        intent.putExtra("intent_what", 3);
        activity.startActivity(intent);
    }
}
