package com.obtezo.zuoyeshenqi.afanti.activity;


/**
 * Submits a photo (IMAGE_PATH) as a posted question.
 */
public class SubmitQuestionActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
