/*
 * Keeps the teacher evaluation form in step with the rating bar. The submit button is enabled only
 * for a rating above zero, and the rating is stored and shown as an int.
 */
package unnamed;

import android.widget.RatingBar;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluationTeacherActivity activity;

    public EvaluationRatingChangeListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        EvaluationTeacherActivity.getSubmitButton(activity).setEnabled(rating > 0);
        // The float rating is truncated, so 3.5 becomes 3 for both the stored value and the text.
        EvaluationTeacherActivity.setRating(activity, (int) rating);
        EvaluationTeacherActivity.updateRatingText(activity, (int) rating);
    }
}
