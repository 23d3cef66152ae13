package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;

/**
 * Applies a grade and subject picked in the picker. It stores both on the activity's favorite and
 * shows them together in the grade/subject text in colour 0xff44b066.
 */
public class GradeSubjectListener implements GradeSubjectPicker.OnSelectedListener {
    final AddNewFavoriteActivity activity;

    public GradeSubjectListener(AddNewFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String grade, String subject) {
        AddNewFavoriteActivity.getFavorite(activity).setGrade(grade);
        AddNewFavoriteActivity.getFavorite(activity).setSubject(subject);
        // Shown as grade, space, subject. For example, "Grade 7" and "Math" show "Grade 7 Math".
        AddNewFavoriteActivity.getGradeSubjectText(activity).setText(grade + " " + subject);
        AddNewFavoriteActivity.getGradeSubjectText(activity).setTextColor(0xff44b066);
    }
}
