/*
 * One PopupWindow is built once and reused for both lists; showingGrades records which list is up,
 * so the single item listener knows whether a pick is a grade or a subject. After a pick the popup
 * is dismissed before the callback's onRefresh runs, and every dismissal, including one not caused
 * by a pick, calls onDismiss.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * The teachers tab's filter drop-down under the filter bar: either the grades or the chosen grade's
 * subjects. A grade chosen here becomes the user's grade (pref GRADE), which the list request
 * sends; a subject goes into the filter. Either choice updates the bar's texts and asks the
 * callback for a new list.
 */
public class FilterPopup {

    private final Context context;
    private final FilterState filterState;
    private final RelativeLayout anchor;
    private final TextView gradeText;
    private final TextView subjectText;
    private final TeachersSectionAdapter adapter;
    private final PopupWindow window;
    private final OptionGridAdapter options;
    /**
     * May be null; each use checks for that, so a pick still updates the filter and the bar
     * without it.
     */
    private ListRefreshCallback callback;
    private String grade;
    private boolean showingGrades;

    public FilterPopup(Context context, FilterState filterState, RelativeLayout anchor, TextView gradeText,
                       TextView subjectText, TeachersSectionAdapter adapter) {
        this.context = context;
        this.filterState = filterState;
        this.anchor = anchor;
        this.gradeText = gradeText;
        this.subjectText = subjectText;
        this.adapter = adapter;
        // The last argument false makes the popup not focusable.
        window = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.teachers_filter_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        // Created with no items; each show method fills it with the list it displays.
        options = new OptionGridAdapter(context, null);
        options.setOnItemSelectedListener(new OptionGridAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                if (showingGrades) {
                    chooseGrade(item);
                } else {
                    chooseSubject(item);
                }
                dismiss();
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        ((GridView) window.getContentView().findViewById(R.id.teachers_filter_grid)).setAdapter(options);
    }

    public void setCallback(ListRefreshCallback callback) {
        this.callback = callback;
    }

    /** The user's grade, shown on the bar and selected among the grades. */
    public void setGrade(String grade) {
        this.grade = grade;
        if (grade != null && grade.length() > 0) {
            gradeText.setText(grade);
        }
    }

    public void showGradeFilter() {
        showingGrades = true;
        options.setSelected(grade);
        options.setItems(FilterState.GRADES);
        window.showAsDropDown(anchor);
    }

    public void showSubjectFilter() {
        showingGrades = false;
        // When the label reads 全部学科, getSubject is null, so the all entry is marked instead.
        options.setSelected(filterState.getSubjectLabel().equals("全部学科") ? GradeMapper.ALL : filterState.getSubject());
        // The subjects come from the filter's grade, not this popup's grade field; chooseGrade
        // sets both to the same value.
        options.setItems(GradeMapper.getSubjects(filterState.getGrade(), true));
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    private void chooseGrade(String chosen) {
        // Written with commit, synchronously, before UserInfo reloads from the context.
        PreferenceStore.getInstance().putString("GRADE", chosen).commit();
        UserInfo.getInstance().load(context);
        // Read before the grade changes, because getSubject resolves the index against the current
        // grade's list. The name is then looked up in the new grade's list: found at index 3 sets
        // 3, missing falls back to 0, all subjects.
        String subject = filterState.getSubject();
        filterState.setGrade(chosen);
        int idx = GradeMapper.getSubjects(chosen, true).indexOf(subject);
        filterState.setSubjectIndex(idx < 0 ? 0 : idx);
        setGrade(chosen);
        subjectText.setText(filterState.getSubjectLabel());
    }

    private void chooseSubject(String chosen) {
        // A pick not found among the filter grade's subjects falls back to index 0, all subjects.
        int idx = GradeMapper.getSubjects(filterState.getGrade(), true).indexOf(chosen);
        filterState.setSubjectIndex(idx < 0 ? 0 : idx);
        subjectText.setText(filterState.getSubjectLabel());
    }
}
