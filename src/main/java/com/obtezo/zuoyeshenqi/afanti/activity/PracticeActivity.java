package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

/**
 * The practice that CountdownActivity opens when its countdown ends, with the extras the countdown
 * was given (SUBJECT among them); only that much of it is known.
 */
public class PracticeActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the SUBJECT extra passed on from the countdown; it is null when that extra
        // is missing.
        setActionBarAsBack(getIntent().getStringExtra("SUBJECT"));
    }
}
