package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.List;

/**
 * A grade chosen by the user. On the teachers tab (grade drop-down) it becomes the user's grade
 * (pref GRADE), is applied to the filter and the list is asked for again. On the ask-a-teacher
 * screen it is that request's grade, and the subjects offered follow it.
 */
public class GradeSelectListener implements GradePopup.SelectListener, OptionGridAdapter.OnItemSelectedListener {

    /**
     * Each constructor sets only the fields for its screen; each method needs the matching one,
     * the other fields being null.
     */
    private TeachersMainFragment fragment;
    private SeekTeacherActivity activity;
    private List<String> subjects;

    public GradeSelectListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    public GradeSelectListener(SeekTeacherActivity activity, List<String> subjects) {
        this.activity = activity;
        this.subjects = subjects;
    }

    @Override
    public void onGradeSelected(String grade) {
        // Saved before the reload below, so UserInfo picks up the new grade.
        PreferenceStore.getInstance().putString("GRADE", grade).commit();
        UserInfo.getInstance().load(TeachersMainFragment.getFragmentContext(fragment));
        TeachersMainFragment.callApplyGrade(fragment);
        TeachersMainFragment.callRefreshList(fragment);
    }

    @Override
    public void onItemSelected(String item) {
        SeekTeacherActivity.setGrade(activity, item);
        // The subjects offered are filtered again from the full list given at construction.
        SeekTeacherActivity.getSubjectAdapter(activity).setItems(SeekTeacherActivity.callFilterSubjects(activity, subjects));
    }
}
