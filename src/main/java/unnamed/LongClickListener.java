package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * A long press on the photo saves it, as the save button does.
 */
public class LongClickListener implements View.OnLongClickListener {
    final QuestionImageActivity activity;

    public LongClickListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        QuestionImageActivity.getSaveButton(activity).performClick();
        return true;
    }
}
