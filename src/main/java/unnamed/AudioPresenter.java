package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.audio.VoiceRecording;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

import java.util.Locale;

/**
 * The audio bar under an image: plays the recording, shows where it is (time and progress) and
 * lets the user move through it with the seek bar.
 */
public class AudioPresenter implements Runnable, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    private final AudioPlayer player = new AudioPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceRecording audio;
    private TextView currentText;
    private SeekBar progress;
    private ImageButton playButton;

    /**
     * bind must run before toggle or any redraw, which use audio, progress and currentText.
     */
    public void bind(VoiceRecording audio, TextView currentText, SeekBar progress, TextView durationText) {
        this.audio = audio;
        this.currentText = currentText;
        this.progress = progress;
        // Seek bar units are milliseconds, the same as the player's positions.
        progress.setMax(audio.getDuration());
        progress.setOnSeekBarChangeListener(this);
        durationText.setText(format(audio.getDuration()));
        show(0);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Play, pause, or go on from the pause; the button shows it is selected while playing. */
    public void toggle(ImageButton button) {
        playButton = button;
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isStarted()) {
            player.resume();
        } else if (player.play(audio.getPath(), this)) {
            // A fresh start begins where the seek bar was left, as after a drag while stopped.
            player.seekTo(progress.getProgress());
        }
        button.setSelected(player.isPlaying());
        // Removing first keeps a single update loop when the button is tapped repeatedly.
        handler.removeCallbacks(this);
        if (player.isPlaying()) {
            handler.post(this);
        }
    }

    /** Follows the playing recording. */
    @Override
    public void run() {
        show(player.getCurrentPosition());
        if (player.isPlaying()) {
            // Five updates a second; the loop stops by itself once playback pauses or ends.
            handler.postDelayed(this, 200);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(this);
        // Released so the next toggle plays anew, and show(0) makes that start from the beginning.
        player.release();
        show(0);
        if (playButton != null) {
            playButton.setSelected(false);
        }
    }

    /** Stops the recording and its progress for good, when the screen goes. */
    public void release() {
        handler.removeCallbacks(this);
        player.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Only user drags seek; setProgress from show also calls this, with fromUser false.
        if (fromUser) {
            player.seekTo(position);
            currentText.setText(format(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void show(int position) {
        progress.setProgress(position);
        currentText.setText(format(position));
    }

    private static String format(int millis) {
        // Whole seconds, truncated: 125999 ms shows as "02:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
