/*
 * Frees the fragment's ringtone player when playback reports an error. Returning true tells
 * MediaPlayer that the error was handled, so its completion listener is not called.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The ringtone failed to play: the player is let go.
 */
public class RingtoneErrorListener implements MediaPlayer.OnErrorListener {

    private final WhiteBoardConnectingFragment fragment;

    public RingtoneErrorListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        fragment.releaseRingtone();
        return true;
    }
}
