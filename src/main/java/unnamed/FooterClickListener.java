package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers list's footer ("more teachers") opens the teachers page on its first tab.
 */
public class FooterClickListener implements View.OnClickListener {

    private TeachersMainFragment fragment;

    public FooterClickListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no adapter yet the tap does nothing; index 0 is the teachers page's first tab.
        TeachersSectionAdapter adapter = TeachersMainFragment.getTeacherAdapter(fragment);
        if (adapter != null) {
            adapter.openSubPage(0);
        }
    }
}
