/*
 * Handles a back-button click by stamping the fragment's last interaction time, which restarts
 * auto-hide timing, and then running the fragment's back handling.
 */
package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    BackClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lastInteractionTime = System.currentTimeMillis();
        fragment.handleBack();
    }
}
