/*
 * Click handler that opens the user task screen and then marks both the daily and the novice task
 * entries in LittlePointTaskManager as complete, so both are set each time the task screen is
 * opened from here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

public class UserTaskClickListener implements View.OnClickListener {
    private final PersonalityActivity activity;

    public UserTaskClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UserTaskActivity.class);
        activity.startActivity(intent);
        LittlePointTaskManager.getInstance()
                .getTask("LITTLE_POINT_TASK_DAILY")
                .setComplete(true);
        LittlePointTaskManager.getInstance()
                .getTask("LITTLE_POINT_TASK_NOVICE")
                .setComplete(true);
    }
}
