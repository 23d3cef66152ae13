package com.obtezo.zuoyeshenqi.afanti.activity;

/**
 * The feedback screen, which reads int intent_what (3 from the study clock); only its place here
 * until the account area's own screen lands.
 */
public class FeedbackActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
