package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers tab's grade filter: when it closes its text is no longer shown selected; the grade chosen
 * is applied to the title bar and the filter and the list is asked for again.
 */
public class GradeRefreshCallback implements ListRefreshCallback {

    final TeachersMainFragment fragment;

    public GradeRefreshCallback(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Runs on every close, with or without a choice.
        TeachersMainFragment.getGradeText(fragment).setSelected(false);
    }

    @Override
    public void onRefresh() {
        // The grade is applied before the refresh, so the list is asked for with it.
        TeachersMainFragment.callApplyGrade(fragment);
        TeachersMainFragment.callRefreshList(fragment);
    }
}
