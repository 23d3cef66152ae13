package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The cancel button of the connecting screen: asks whether to stop waiting for the teacher.
 */
public class BackClickListener2 implements View.OnClickListener {

    private final WhiteBoardConnectingFragment fragment;

    public BackClickListener2(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancel();
    }
}
