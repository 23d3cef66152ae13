/*
 * Opens the study-clock settings screen when the view is clicked, using an explicit intent
 * launched from the held study-clock activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockOpenSettingListener implements View.OnClickListener {


    /**
     * The activity serves both as the intent's context and as the caller of startActivity.
     */
    final StudyClockActivity activity;

    public StudyClockOpenSettingListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, StudyClockSettingActivity.class));
    }
}
