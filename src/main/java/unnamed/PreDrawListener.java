package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Once the teachers tab is laid out after a resume, shows the first-use guide on the grade filter
 * when the list is there (the adapter decides whether it was shown before); it then removes
 * itself.
 */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TeachersMainFragment fragment;

    public PreDrawListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        View root = fragment.getView();
        if (root != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(TeachersMainFragment.getPreDrawListener(fragment));
        }
        TeachersSectionAdapter adapter = TeachersMainFragment.getTeacherAdapter(fragment);
        if (adapter != null) {
            adapter.showWhiteBoardGuide(TeachersMainFragment.getGradeText(fragment));
        }
        return true;
    }
}
