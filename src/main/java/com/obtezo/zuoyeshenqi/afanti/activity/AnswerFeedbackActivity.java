/*
 * Builds one FeedbackTag per CheckBox in the tag layout, keyed by the box's view id, and enables
 * the submit button when a tag is checked or the text is not empty. Static accessors give the text
 * watcher access to the count label and the empty flag, and updateSubmitButton recomputes the
 * button from the tags and that flag. The activity is also its FeedbackSubmitter's data source and
 * callback. The submitter reads the tag map and the text through getTagSelections and
 * getInputText, and the outcome arrives at onSubmitSuccess or onSubmitFailed.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.HashMap;

import unnamed.AnswerTextLimitWatcher;
import unnamed.FeedbackSubmitter;
import unnamed.ToastUtil;

/**
 * Feedback on a search's answer: tags to choose and a text of limited length, sent for the
 * search result QUESTION_ID and its answer ANSWER_ID. On success the screen closes, handing back
 * the feedback recorded (feedback_answer_info).
 */
public class AnswerFeedbackActivity extends BackActionBarActivity
        implements FeedbackSubmitter.FeedbackCallback, FeedbackSubmitter.FeedbackDataSource {

    /** One tag chip: its text and whether it is chosen. */
    public static class FeedbackTag {
        /**
         * Taken from the chip's text when the tag is built, and never changed afterwards.
         */
        public final String label;
        /**
         * Written only by the chip's checked-change listener; false until the first change.
         */
        public boolean selected;

        public FeedbackTag(String label) {
            this.label = label;
        }
    }

    /**
     * Keyed by each chip's view id; HashMap.put replaces, so two chips with the same id leave only
     * the later tag.
     */
    private final HashMap<Integer, FeedbackTag> tags = new HashMap<Integer, FeedbackTag>();
    private EditText inputEdit;
    private TextView countText;
    private View submitButton;
    /**
     * True to match the empty field at start; updateSubmitButton reads it alongside the tags.
     */
    private boolean inputEmpty = true;
    private FeedbackSubmitter submitter;

    public static TextView getCountText(AnswerFeedbackActivity activity) {
        return activity.countText;
    }

    public static void setInputEmpty(AnswerFeedbackActivity activity, boolean empty) {
        activity.inputEmpty = empty;
    }

    /** The submit button works once a tag is chosen or some text is written. */
    public static void updateSubmitButton(AnswerFeedbackActivity activity) {
        // ORs every tag's flag; with no tag checked and inputEmpty true the button is disabled.
        boolean anySelected = false;
        for (FeedbackTag tag : activity.tags.values()) {
            anySelected |= tag.selected;
        }
        activity.submitButton.setEnabled(anySelected || !activity.inputEmpty);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_answer_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("答案反馈");
        inputEdit = (EditText) findViewById(R.id.et_feedback);
        countText = (TextView) findViewById(R.id.tv_feedback_count);
        submitButton = findViewById(R.id.btn_feedback_submit);
        ViewGroup tagLayout = (ViewGroup) findViewById(R.id.ll_feedback_tags);
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            // Every direct child of the tag layout is cast to CheckBox, so the layout must hold
            // only CheckBoxes there.
            final CheckBox chip = (CheckBox) tagLayout.getChildAt(i);
            final FeedbackTag tag = new FeedbackTag(chip.getText().toString());
            tags.put(chip.getId(), tag);
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The final locals let this listener update the tag built for its own chip and
                    // then recompute the button.
                    tag.selected = checked;
                    updateSubmitButton(AnswerFeedbackActivity.this);
                }
            });
        }
        inputEdit.addTextChangedListener(new AnswerTextLimitWatcher(this));
        // Set after the watcher is attached, so the TextWatcher callbacks run once for the empty
        // starting text.
        inputEdit.setText("");
        submitter = new FeedbackSubmitter(this, this, this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read at click time; a missing QUESTION_ID gives 0, and a missing
                // ANSWER_ID gives null.
                submitter.submit(getIntent().getLongExtra("QUESTION_ID", 0), getIntent().getStringExtra("ANSWER_ID"));
            }
        });
    }

    @Override
    public HashMap<Integer, FeedbackTag> getTagSelections() {
        return tags;
    }

    @Override
    public CharSequence getInputText() {
        return inputEdit.getText();
    }

    @Override
    public void onSubmitSuccess(String feedbackInfo) {
        // The caller receives the submitter's feedback text under feedback_answer_info, together
        // with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("feedback_answer_info", feedbackInfo));
        finish();
    }

    @Override
    public void onSubmitFailed(String message) {
        // A null message fails quietly, with no toast, and the screen stays open.
        if (message != null) {
            ToastUtil.show(message);
        }
    }
}
