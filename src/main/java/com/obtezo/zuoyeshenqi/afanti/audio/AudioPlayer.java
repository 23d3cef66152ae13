/*
 * Wraps at most one MediaPlayer, and the field is null whenever nothing is loaded. Every control
 * method checks for null first, so calls made before play or after release do nothing, and the
 * position then reads 0.
 */
package com.obtezo.zuoyeshenqi.afanti.audio;

import android.media.MediaPlayer;

import unnamed.AppLogger;

/**
 * Plays one recording through the framework's MediaPlayer: start, pause, go on, seek, release.
 */
public class AudioPlayer {

    private MediaPlayer player;

    /** Starts the recording at path from its beginning; false when it can't be played. */
    public boolean play(String path, MediaPlayer.OnCompletionListener onDone) {
        // Frees any earlier recording first, so only one player is held at a time.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(onDone);
            // prepare blocks until the source is ready. Any failure from setting the path through
            // start lands in the catch.
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            AppLogger.error("AudioPlayer", "can't play " + path + ": " + e);
            // A failed load leaves the field null, so isStarted then reports false.
            release();
            return false;
        }
    }

    public boolean isStarted() {
        // True from a successful play until release, even while paused or after the recording has
        // finished.
        return player != null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    public void seekTo(int millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
