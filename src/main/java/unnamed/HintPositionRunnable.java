package unnamed;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * Places the crop hint in the middle of the upper part of the crop area, then fades it in.
 */
public class HintPositionRunnable implements Runnable {

    final ProcessPictureActivity activity;
    final int width;
    final int height;

    public HintPositionRunnable(ProcessPictureActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        TextView hint = ProcessPictureActivity.getHintText(activity);
        // Centred across width: with width 1000 and a 200 px hint, x = 400.
        hint.setX((width - hint.getWidth()) / 2f);
        // The top edge sits at a fifth of height, e.g. 200 for height 1000.
        hint.setY(height / 5f);
        // Made visible before the fade runs, which takes alpha from 0 to 1 over 500 ms.
        hint.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(hint, "alpha", new float[]{0f, 1f});
        fadeIn.setDuration(500);
        fadeIn.start();
    }
}
