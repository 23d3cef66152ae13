/*
 * Restores the fragment's top and bottom bars on click through showBars.
 */
package unnamed;

import android.view.View;

class ShowBarsClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    ShowBarsClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showBars();
    }
}
