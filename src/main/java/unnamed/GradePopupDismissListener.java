package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The grade drop-down closed: its button is no longer shown selected.
 */
public class GradePopupDismissListener implements PopupWindow.OnDismissListener {

    final TeachersMainFragment fragment;

    public GradePopupDismissListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Runs on every close, with or without a choice, so the button never stays selected.
        TeachersMainFragment.getGradeButton(fragment).setSelected(false);
    }
}
