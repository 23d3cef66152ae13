package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The action button of the connecting screen: asks whether to stop waiting for the teacher, as the
 * cancel button does.
 */
public class ActionButtonClickListener implements View.OnClickListener {

    private final WhiteBoardConnectingFragment fragment;

    public ActionButtonClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same path as the cancel button, so both ask the same question before the wait stops.
        fragment.onCancel();
    }
}
