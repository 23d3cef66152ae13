package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherGuideActivity;

/**
 * The ask-a-teacher guide understood: it is not shown again (pref IS_SHOW_SEEK_HELP_GUIDE) and
 * closes.
 */
public class GuideConfirmClickListener implements View.OnClickListener {

    final SeekTeacherGuideActivity activity;

    public GuideConfirmClickListener(SeekTeacherGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set to true on confirm and saved before the activity finishes.
        PreferenceStore.getInstance().putBoolean("IS_SHOW_SEEK_HELP_GUIDE", true).commit();
        activity.finish();
    }
}
