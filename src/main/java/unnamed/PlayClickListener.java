package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * The audio bar's play button: plays or pauses the image's recording.
 */
public class PlayClickListener implements View.OnClickListener {
    final QuestionImageActivity activity;

    public PlayClickListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuestionImageActivity.getAudioPresenter(activity).toggle((ImageButton) v);
    }
}
