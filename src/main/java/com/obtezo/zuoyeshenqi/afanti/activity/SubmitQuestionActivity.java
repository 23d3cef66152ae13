/*
 * Lets the user post the photo at IMAGE_PATH with optional text. The screen title and the
 * correction flag follow IS_GOTO_CORRECTION. One PostSubmitter is built per screen. A click sends
 * the current text, the image path and the flag, but only after checkLogin passes.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.PostSubmitter;
import unnamed.SubmitQuestionPostListener;

/**
 * Submits a photo (IMAGE_PATH) as a posted question, with a few words; IS_GOTO_CORRECTION marks
 * it as homework sent for correction. Once posted, the question's detail page opens.
 */
public class SubmitQuestionActivity extends BackActionBarActivity {

    private String imagePath;
    private EditText contentEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // final so the click listener can capture it. It is read once, so the title and every
        // submit use the same value.
        final boolean correction = getIntent().getBooleanExtra("IS_GOTO_CORRECTION", false);
        setActionBarAsBack(correction ? "作业批改" : "提问");
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        contentEdit = (EditText) findViewById(R.id.et_submit_content);
        ((ImageView) findViewById(R.id.iv_submit_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        final PostSubmitter submitter = new PostSubmitter(this, new SubmitQuestionPostListener(this));
        findViewById(R.id.btn_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit goes ahead only when checkLogin returns true.
                if (checkLogin()) {
                    // The text is read at click time, so edits made up to the click are sent.
                    submitter.submit(contentEdit.getText().toString(), imagePath, correction);
                }
            }
        });
    }
}
