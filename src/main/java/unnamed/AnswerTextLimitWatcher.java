/*
 * Keeps a character counter on AnswerFeedbackActivity in step with the feedback text, and
 * re-evaluates the submit button after each edit. It records on the activity whether the input is
 * empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;

public class AnswerTextLimitWatcher implements TextWatcher {
    final AnswerFeedbackActivity activity;
    int maxLength;

    public AnswerTextLimitWatcher(AnswerFeedbackActivity activity) {
        this.activity = activity;
        // Read once from resources, so the limit is fixed for the watcher's lifetime.
        maxLength = this.activity.getResources().getInteger(R.integer.answer_feedback_text_limit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Past the limit nothing is touched, so the counter, empty flag and button keep the state
        // from the last in-range text.
        if (s.length() > maxLength) {
            return;
        }
        // maxLength is joined into the format string itself, so 12 characters with a limit of 200
        // show "12/200".
        AnswerFeedbackActivity.getCountText(activity).setText(String.format("%d/" + maxLength, s.length()));
        // The empty flag is set before updateSubmitButton runs, so the button sees the current
        // state.
        AnswerFeedbackActivity.setInputEmpty(activity, s.length() == 0);
        AnswerFeedbackActivity.updateSubmitButton(activity);
    }
}
