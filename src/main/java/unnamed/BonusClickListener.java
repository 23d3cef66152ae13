/*
 * Sends clicks on the header's guide row to the adapter's openBonus, which opens BonusActivity
 * only when ObtezoUtils.checkLogin passes.
 */
package unnamed;

import android.view.View;

class BonusClickListener implements View.OnClickListener {
    final TeachersSectionAdapter adapter;

    BonusClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openBonus();
    }
}
