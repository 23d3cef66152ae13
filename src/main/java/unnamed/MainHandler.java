package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The connecting screen's handler on the main looper, which runs its countdown.
 */
public class MainHandler extends Handler {

    private final WhiteBoardConnectingFragment fragment;

    public MainHandler(WhiteBoardConnectingFragment fragment, Looper looper) {
        // Messages run on the looper given, which must be the main one for the countdown to touch
        // views.
        super(looper);
        this.fragment = fragment;
    }
}
