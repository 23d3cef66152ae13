package unnamed;

import android.view.View;

/**
 * The section row's title opens the sub page on its tab 0: the teachers the user was tutored by.
 */
class SectionTitleClickListener implements View.OnClickListener {

    final TeachersSectionAdapter adapter;

    SectionTitleClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Always tab 0, wherever on the title the tap lands.
        adapter.openSubPage(0);
    }
}
