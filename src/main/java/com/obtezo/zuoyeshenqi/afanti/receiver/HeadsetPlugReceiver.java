package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * The voice call follows the headset: plugged in, the sound goes to it; pulled out, to the
 * loudspeaker.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The headset broadcast's "state" is 1 when plugged in and 0 when pulled out. A missing
        // extra counts as pulled out, so the loudspeaker turns on.
        audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
    }
}
