/*
 * Touch listener that hides the keyboard on every touch of its view. It returns false, so the
 * touch is not consumed and the view still handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationTouchListener implements View.OnTouchListener {
    final EvaluationTeacherActivity activity;

    public EvaluationTouchListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
