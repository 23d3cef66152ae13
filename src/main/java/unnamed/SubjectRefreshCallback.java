package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers tab's subject filter: when it closes its text is no longer shown selected; a choice
 * asks for the list again.
 */
public class SubjectRefreshCallback implements ListRefreshCallback {

    final TeachersMainFragment fragment;

    public SubjectRefreshCallback(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The subject text loses its selected look whenever the filter closes, whether or not a
        // subject was chosen.
        TeachersMainFragment.getSubjectText(fragment).setSelected(false);
    }

    @Override
    public void onRefresh() {
        // A chosen subject reloads the teacher list.
        TeachersMainFragment.callRefreshList(fragment);
    }
}
