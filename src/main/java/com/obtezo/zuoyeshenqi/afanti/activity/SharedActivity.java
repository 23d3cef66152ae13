package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;


/**
 * The share screen: shows the title and text handed to it in TITLE and TEXT.
 */
public class SharedActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack(getIntent().getStringExtra("TITLE"));
    }
}
