/*
 * Click handler for the my-courses row. It clears the stored red-dot flag and hides the dot, then
 * opens QualityCourseActivity by class name only if the login check passes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 我的课程 row: clears its red dot and opens the quality courses (login first).
 */
public class CourseClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public CourseClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before the login check, so the dot goes away even when the login
        // check keeps the course screen from opening.
        PreferenceStore.getInstance().putBoolean("LITTLE_POINT_COURSE", false).commit();
        PersonalityFragment.getCourseRedDot(fragment).setVisibility(View.GONE);
        if (ObtezoUtils.checkLogin(PersonalityFragment.getHostContext(fragment))) {
            fragment.startActivity(new Intent().setClassName(PersonalityFragment.getHostContext(fragment), "com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity"));
        }
    }
}
