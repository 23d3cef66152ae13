package unnamed;

import android.view.View;

/**
 * Toggles touch drawing on the board with each click. The draw-mode button's selected state
 * decides whether drawing is enabled, and each click restarts auto-hide timing.
 */
class DrawModeClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    DrawModeClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lastInteractionTime = System.currentTimeMillis();
        fragment.drawModeButton.setSelected(!fragment.drawModeButton.isSelected());
        fragment.boardView.setTouchDrawEnable(fragment.drawModeButton.isSelected());
    }
}
