package com.obtezo.zuoyeshenqi.afanti.activity;


/**
 * Adds a voice note to a cropped photo (COMPRESSED_PATH) before it is sent.
 */
public class AudioEditActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
