package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * A long press on the photo saves it, as the save button does.
 */
public class PhotoSaveLongClickListener implements View.OnLongClickListener {
    final QuestionImageActivity activity;

    public PhotoSaveLongClickListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        QuestionImageActivity.getSaveButton(activity).performClick();
        return true;
    }
}
