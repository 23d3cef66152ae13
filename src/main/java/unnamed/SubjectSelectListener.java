/*
 * Passes each subject picked in the option grid straight to the ask-a-teacher screen through that
 * screen's static setSubject helper.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * The subject chosen on the ask-a-teacher screen.
 */
public class SubjectSelectListener implements OptionGridAdapter.OnItemSelectedListener {

    final SeekTeacherActivity activity;

    public SubjectSelectListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item) {
        SeekTeacherActivity.setSubject(activity, item);
    }
}
