package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The cancel button of the connecting screen: asks whether to stop waiting for the teacher.
 */
public class ConnectingCancelClickListener implements View.OnClickListener {

    private final WhiteBoardConnectingFragment fragment;

    public ConnectingCancelClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stopping is left to the fragment; the click by itself does not end the wait.
        fragment.onCancel();
    }
}
