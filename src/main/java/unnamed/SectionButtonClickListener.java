package unnamed;

import android.view.View;

/**
 * The section row's button opens the sub page on its tab 1: the teachers the user follows.
 */
class SectionButtonClickListener implements View.OnClickListener {

    final TeachersSectionAdapter adapter;

    SectionButtonClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Opens on tab 1 whichever row's button was tapped.
        adapter.openSubPage(1);
    }
}
