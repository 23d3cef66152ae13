/*
 * Collapses the fragment's bars and dismisses both tips on click. Clearing initialHintPending
 * means later auto-hide checks use the shorter delay.
 */
package unnamed;

import android.view.View;

class CloseHintsClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    CloseHintsClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initialHintPending = false;
        fragment.hideBars();
        fragment.hideCameraTip();
        fragment.hideToolbarTip();
    }
}
