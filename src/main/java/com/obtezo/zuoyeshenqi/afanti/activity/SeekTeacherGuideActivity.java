/*
 * Shows the seek-help guide layout and attaches its confirm button to a GuideConfirmClickListener,
 * which receives this activity. What a click does is decided in that listener.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.GuideConfirmClickListener;

public class SeekTeacherGuideActivity extends Activity{
    private RelativeLayout guideLayout;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_teacher_guide_activity);
        guideLayout = (RelativeLayout) findViewById(R.id.guide);
        confirmButton = (Button) findViewById(R.id.guide_confirm);

        confirmButton.setOnClickListener(new GuideConfirmClickListener(this));
    }
}
